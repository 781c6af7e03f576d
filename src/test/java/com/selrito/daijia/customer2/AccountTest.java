/*
 * Drives the account flows through the real pages against the service. It checks the resulting top
 * page, toasts, field errors and stored preferences. Tests that reach the service use a fresh
 * random phone from newPhone, so accounts from other runs do not collide.
 */
package com.selrito.daijia.customer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrito.daijia.customer2.page.PageViewLogin;
import com.selrito.daijia.customer2.page.PageViewMenu;
import com.selrito.daijia.customer2.page.PageViewOneClick;
import com.selrito.daijia.customer2.page.PageViewRegister;

import java.net.ServerSocket;

import org.junit.Test;

/** Register, log in, log out, save settings. */
public class AccountTest extends AppCase {

	@Test
	public void registerStoresThePhoneAndPopsToLoginAndATakenPhoneIsRefused() {
		// No stored account, so the one-click button leads to the login page, and from there to
		// register.
		startAs(null, null);
		click(R.id.btn_oneclick_goto);
		click(R.id.btn_login_register);
		String phone = newPhone();
		register(phone, "1234", "1234");
		// Registration replies arrive through a background task, so the test waits for the pop
		// back to login instead of checking at once.
		await(() -> top() instanceof PageViewLogin);
		assertTrue(showedToast("注册成功，请登录"));
		assertEquals(phone, prefs().getString("PHONE_NUM", null));
		click(R.id.btn_login_register);
		// The same phone again: the service refuses it, and the app stays on the register page.
		register(phone, "5678", "5678");
		await(() -> showedToast("手机号码" + phone + "已注册"));
		assertTrue(top() instanceof PageViewRegister);
	}

	@Test
	public void registerChecksFieldsAndFocusesTheTopmostBadOne() {
		startAs(null, null);
		// gotoPage opens the register page directly, without the navigation of the previous test.
		vc().gotoPage(R.layout.page_register);
		register("", "", "");
		assertError(R.id.edit_register_phone, R.string.error_field_required, true);
		assertError(R.id.edit_register_password, R.string.error_field_required, false);
		assertError(R.id.edit_register_password2, R.string.error_field_required, false);
		// 123 fails the password rule that 1234 passes elsewhere, so focus moves to the password
		// and the phone's error clears.
		register("13900000000", "123", "123");
		assertError(R.id.edit_register_phone, 0, false);
		assertError(R.id.edit_register_password, R.string.error_invalid_password, true);
		assertError(R.id.edit_register_password2, 0, false);
		// A mismatched confirmation is reported on the first password field, not on the
		// confirmation field.
		register("13900000000", "12345", "12346");
		assertError(R.id.edit_register_password, R.string.error_field_password_not_match, true);
		assertTrue(top() instanceof PageViewRegister);
	}

	@Test
	public void loginStoresTheAccountPopsBackAndShowsTodaysOpenOrders() {
		String phone = newPhone();
		// Set up on the service before the app starts: an account and one open order, which the
		// one-click banner should count after login.
		HttpRequesterCustomer2.getInstance().postRegister(phone, "1234");
		HttpRequesterCustomer2.getInstance().postOneClickOrder("1157", "东城区", "", "", phone);
		startAs(null, null);
		click(R.id.btn_oneclick_goto);
		login(phone, "1234");
		await(() -> showedToast("登录成功"));
		assertTrue(vc().isLogin());
		assertTrue(top() instanceof PageViewMenu);
		assertEquals(phone, prefs().getString("PHONE_NUM", null));
		assertEquals("1234", prefs().getString("PASSWORD", null));
		// The version and upgrade folder come from the service's login reply; 1.1 is the version
		// AppCase gives the service.
		assertEquals(1.1f, prefs().getFloat("TOP_VERSION_NAME", 0), 0);
		assertEquals("/download/", prefs().getString("UPGRADE_FOLDER_URL", null));
		View oneclick = vc().getPage(R.layout.page_oneclickorder).getView();
		// text_oneclick_topmessage_2 holds the count of open orders, here 1 from the order posted
		// above.
		assertEquals("1", ((TextView) oneclick.findViewById(R.id.text_oneclick_topmessage_2)).getText().toString());
		assertEquals(View.VISIBLE, oneclick.findViewById(R.id.linear_oneclick_topmessage).getVisibility());
	}

	@Test
	public void loginChecksFieldsThenShowsTheServicesRefusal() {
		String phone = newPhone();
		HttpRequesterCustomer2.getInstance().postRegister(phone, "1234");
		startAs(null, null);
		click(R.id.btn_oneclick_goto);
		login("", "");
		assertError(R.id.edit_login_phone, R.string.error_field_required, true);
		assertError(R.id.edit_login_password, R.string.error_field_required, false);
		// This is checked before any request, so it is asserted right after the click with no
		// await.
		login(phone, "123");
		assertError(R.id.edit_login_password, R.string.error_invalid_password, true);
		// The format is valid but the password is wrong, so the service's refusal shows as a toast
		// and the user stays logged out.
		login(phone, "4321");
		await(() -> showedToast("手机号码或密码错误"));
		assertFalse(vc().isLogin());
		assertTrue(top() instanceof PageViewLogin);
	}

	@Test
	public void storedPhoneAndPasswordLogInInTheBackground() {
		// With a phone and password stored, the one-click page logs in without a success toast and
		// without changing page.
		loggedIn();
		assertTrue(top() instanceof PageViewOneClick);
		assertFalse(showedToast("登录成功"));
	}

	@Test
	public void unreachableServiceShowsTheConnectionError() throws Exception {
		String url = System.getProperty("daijia.service");
		// Binding port 0 takes a free port, which is closed again when the try ends, so
		// connections to it are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("daijia.service", "http://127.0.0.1:" + closed.getLocalPort());
		}
		try {
			// The requester was reset after the previous test, so it reads the changed property
			// when startAs first creates it.
			startAs(newPhone(), "1234");
			await(() -> showedToast("网络服务连接失败"));
			assertFalse(vc().isLogin());
		} finally {
			// Restored in finally so that later tests reach the service again even if this one
			// fails.
			System.setProperty("daijia.service", url);
		}
	}

	@Test
	public void logoutFromTheLoginPageEndsTheSessionAndTogglesItsButton() {
		loggedIn();
		vc().gotoPage(R.layout.page_login);
		Button button = find(R.id.btn_login_login);
		// While logged in, the login page's button reads 退出登录 and logs out instead of logging in.
		assertEquals("退出登录", button.getText().toString());
		click(R.id.btn_login_login);
		await(() -> "登录".equals(button.getText().toString()));
		assertFalse(vc().isLogin());
		// A direct order-list request is refused with 请先登录, which shows the session ended on the
		// service as well as in the app.
		String reply = HttpRequesterCustomer2.getInstance().postOrderlist("1", "10").getData().getString("RESULT_VALUE");
		assertTrue(reply, reply.contains("请先登录"));
	}

	@Test
	public void logoutFromSettingsPopsToBottomAndOpensLogin() {
		loggedIn();
		click(R.id.btn_oneclick_goto);
		click(R.id.btn_menu_setting);
		click(R.id.btn_setting_logout);
		await(() -> top() instanceof PageViewLogin);
		assertFalse(vc().isLogin());
		// After logout, going back from login returns to the one-click root page.
		click(R.id.btn_top_back);
		assertTrue(top() instanceof PageViewOneClick);
		click(R.id.btn_oneclick_goto); // logged out: the login page again
		vc().gotoPage(R.layout.page_oneclickorder); // the root page clears the stack
		assertNull(vc().getPage(R.layout.page_login));
	}

	@Test
	public void saveSettingsRefusesAnEmptyPhoneSkipsNoChangeAndSavesOnTheService() {
		String phone = loggedIn();
		click(R.id.btn_oneclick_goto);
		click(R.id.btn_menu_setting);
		// An empty phone is refused with a toast that is checked right after the click.
		type(R.id.edit_setting_phone, "");
		click(R.id.btn_setting_save);
		assertTrue(showedToast("手机号码不能留空"));
		// Saving the unchanged phone reports that the data is already current, also with no await.
		type(R.id.edit_setting_phone, phone);
		click(R.id.btn_setting_save);
		assertTrue(showedToast("已保存到最新"));
		String newPhone = newPhone();
		type(R.id.edit_setting_customer, "李四");
		type(R.id.edit_setting_phone, newPhone);
		click(R.id.btn_setting_save);
		// A changed name and phone are sent to the service; when the reply comes, the app pops to
		// the menu and stores both values.
		await(() -> top() instanceof PageViewMenu);
		assertTrue(showedToast("您的信息已保存"));
		assertEquals(newPhone, prefs().getString("PHONE_NUM", null));
		assertEquals("李四", prefs().getString("CUSTOMER_NAME", null));
	}

	private void register(String phone, String password, String password2) {
		type(R.id.edit_register_phone, phone);
		type(R.id.edit_register_password, password);
		type(R.id.edit_register_password2, password2);
		click(R.id.btn_register_register);
	}

	private void login(String phone, String password) {
		type(R.id.edit_login_phone, phone);
		type(R.id.edit_login_password, password);
		click(R.id.btn_login_login);
	}

	/** The field's error (string id, 0 for none) and whether it has the focus. */
	private void assertError(int field, int error, boolean focused) {
		EditText edit = find(field);
		if (error == 0) {
			assertNull(edit.getError());
		} else {
			// Compares the resolved message text, since the EditText holds the error as text
			// rather than as a resource id.
			assertEquals(activity.getString(error), edit.getError().toString());
		}
		assertEquals(focused, edit.isFocused());
	}
}
