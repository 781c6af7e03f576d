/*
 * Starts the app. On creation it initialises the preference, toast and clipboard singletons and
 * stores the installed version. It then hands a new Baidu map manager and the Activity to
 * ViewControler, which shows the pages. The back key goes to the top page's navigator except on
 * the two root pages, and destroying the Activity clears ViewControler.
 */
package com.selrito.daijia.customer2;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.mapapi.BMapManager;
import com.selrito.android.application.ClipBoard;
import com.selrito.android.application.JujuPreference;
import com.selrito.android.application.PageView;
import com.selrito.android.application.Toaster;
import com.selrito.daijia.customer2.page.PageViewOneClick;
import com.selrito.daijia.customer2.page.PageViewWelcome;

/**
 * 应用唯一的Activity: 各页面由ViewControler的页面栈管理。
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		JujuPreference jPref = JujuPreference.getInstance();
		jPref.init(getApplicationContext());
		Toaster.getInstance().init(getApplicationContext());
		ClipBoard.getInstance().init(this);
		try {
			// 当前版本号, 设定页面据此判断是否有新版本
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// versionName must parse as a float, e.g. 1.1 is stored as 1.1f. A name such as 1.1.2
			// throws NumberFormatException, which the catch below does not cover.
			jPref.putFloat("CURRENT_VERSION_NAME", Float.parseFloat(version));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		ViewControler vControler = ViewControler.getInstance();
		vControler.setBdMapMan(new BMapManager(getApplicationContext()));
		vControler.init(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键与导航栏的返回按钮相同; 在最底层的页面(欢迎页或一键页)上则退出应用
		PageView top = ViewControler.getInstance().getTopPage();
		if (keyCode == KeyEvent.KEYCODE_BACK && !(top instanceof PageViewOneClick || top instanceof PageViewWelcome)) {
			ViewControler.getInstance().getTopNavigator().performBack();
			// Returning true consumes the key, so the default back handling does not finish the
			// Activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		ViewControler.getInstance().clear();
		super.onDestroy();
	}
}
