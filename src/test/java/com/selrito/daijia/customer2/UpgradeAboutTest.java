/*
 * Tests the upgrade flow on the settings page and the links on the about page. A logged-in start
 * gets a newer version from the service, so the settings page offers the upgrade. Clicking it
 * downloads the package named by the APP_NAME preference into external storage, posts a
 * notification and re-enables the button. A logged-out start gets no version report, so nothing is
 * offered.
 */
package com.selrito.daijia.customer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.selrito.daijia.customer2.page.PageViewAbout;
import com.selrito.daijia.customer2.page.PageViewPrice;
import com.selrito.daijia.customer2.page.PageViewProtocol;

import java.io.File;
import java.util.List;

import org.junit.Test;

/** The upgrade, and the about page. */
public class UpgradeAboutTest extends AppCase {

	@Test
	public void newerVersionIsDownloadedNotifiedAndTheSettingsRefreshed() {
		loggedIn(); // the service reports version 1.1
		openSettings();
		assertEquals("版本 1.0", text(R.id.text_setting_version));
		assertEquals(View.VISIBLE, find(R.id.text_setting_upgradetip).getVisibility());
		click(R.id.btn_setting_upgrade);
		// While the download runs, the button is disabled and the progress bar shown; both revert
		// when it ends.
		assertFalse(find(R.id.btn_setting_upgrade).isEnabled());
		assertEquals(View.VISIBLE, find(R.id.prg_setting_upgrade).getVisibility());
		await(() -> find(R.id.btn_setting_upgrade).isEnabled());
		assertEquals(View.GONE, find(R.id.prg_setting_upgrade).getVisibility());
		// The downloaded file is named by the APP_NAME preference, inside the sampleapp folder.
		File apk = new File(Environment.getExternalStorageDirectory(), "sampleapp/" + prefs().getString("APP_NAME", null));
		assertTrue(apk.length() > 0);
		List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals("新版本 v1.1", posted.get(0).tickerText.toString());
		assertFalse(showedToast("应用升级出错"));
	}

	@Test
	public void failedDownloadIsToasted() {
		loggedIn();
		// Pointing APP_NAME at a name the service does not serve makes the download fail.
		prefs().edit().putString("APP_NAME", "missing.apk").commit();
		openSettings();
		click(R.id.btn_setting_upgrade);
		await(() -> showedToast("应用升级出错"));
		// The button is re-enabled after a failure too.
		assertTrue(find(R.id.btn_setting_upgrade).isEnabled());
	}

	@Test
	public void noNewerVersionShowsNoUpgrade() {
		// Without a login there is no version report, so only the current version shows.
		startAs(null, null);
		vc().gotoPage(R.layout.page_setting);
		assertEquals("版本 1.0", text(R.id.text_setting_version));
		assertEquals(View.GONE, find(R.id.text_setting_upgradetip).getVisibility());
		assertEquals(View.GONE, find(R.id.btn_setting_upgrade).getVisibility());
	}

	@Test
	public void aboutCopiesShareLinksAndOpensPriceAndProtocol() {
		loggedIn();
		click(R.id.btn_oneclick_goto);
		click(R.id.btn_menu_about);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Each share icon puts its link on the clipboard and toasts which link was copied.
		click(R.id.img_share_android);
		assertEquals("http://www.download.example/resource/androidApp/client.apk",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(showedToast("安卓手机客户端链接已复制到剪贴板"));
		click(R.id.img_share_ios);
		assertEquals("URI_ISO", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(showedToast("iphone手机客户端链接已复制到剪贴板"));
		// Price and protocol each open their own page, with its own title.
		click(R.id.btn_about_price);
		assertTrue(top() instanceof PageViewPrice);
		assertEquals("收费标准", text(R.id.text_top_title));
		click(R.id.btn_top_back);
		assertTrue(top() instanceof PageViewAbout);
		click(R.id.btn_about_protocol);
		assertTrue(top() instanceof PageViewProtocol);
		assertEquals("服务条款", text(R.id.text_top_title));
	}

	private void openSettings() {
		click(R.id.btn_oneclick_goto);
		click(R.id.btn_menu_setting);
	}
}
