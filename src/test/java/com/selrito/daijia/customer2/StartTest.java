/*
 * Covers launch and navigation. The first launch shows the welcome pictures once and starts
 * location, and leaving stops it. The welcome flipper is checked for its swipe threshold and its
 * stops at both ends, the back button and back key for how they walk the page stack, and each menu
 * entry for the page it opens. The fling helper builds raw touch sequences, so the flipper's own
 * gesture handling decides each result.
 */
package com.selrito.daijia.customer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.selrito.daijia.customer2.page.PageViewAbout;
import com.selrito.daijia.customer2.page.PageViewCustomizing;
import com.selrito.daijia.customer2.page.PageViewHistory;
import com.selrito.daijia.customer2.page.PageViewLogin;
import com.selrito.daijia.customer2.page.PageViewMap;
import com.selrito.daijia.customer2.page.PageViewOneClick;
import com.selrito.daijia.customer2.page.PageViewRegister;
import com.selrito.daijia.customer2.page.PageViewSetting;
import com.selrito.daijia.customer2.page.PageViewWelcome;
import com.selrito.location.baidu.LocationManager;

import org.junit.Test;

/** Start, welcome pages, back, menu. */
public class StartTest extends AppCase {

	@Test
	public void firstLaunchShowsWelcomeOnceAndLeavingStopsLocation() {
		start();
		assertTrue(top() instanceof PageViewWelcome);
		// The first launch clears this flag, which is why the second start at the end opens the
		// one-click page.
		assertFalse(prefs().getBoolean("FIRST_LOGIN_PER_VERSION", true));
		assertNotNull(vc().getBdMapMan());
		assertEquals(0, LocationManager.getInstance().requestLocation()); // started, with its listener
		controller.destroy();
		assertEquals(1, LocationManager.getInstance().requestLocation()); // stopped
		start();
		assertTrue(top() instanceof PageViewOneClick);
	}

	@Test
	public void welcomeFlingsOverThresholdWithoutWrapAndLastTapOpensOneClick() {
		start();
		ViewFlipper flipper = find(R.id.vfp_welcome);
		assertEquals(5, flipper.getChildCount());
		// Flinging right at the first picture does not wrap to the last one.
		fling(flipper, 200);
		assertEquals(0, flipper.getDisplayedChild());
		for (int i = 1; i < 5; i++) {
			fling(flipper, -200);
			assertEquals(i, flipper.getDisplayedChild());
		}
		assertNotNull(flipper.getInAnimation());
		// At the last picture, a further left fling stays put.
		fling(flipper, -200);
		assertEquals(4, flipper.getDisplayedChild());
		// A 110-pixel fling is under the threshold, and a 130-pixel one is over it.
		fling(flipper, 110);
		assertEquals(4, flipper.getDisplayedChild());
		fling(flipper, 130);
		assertEquals(3, flipper.getDisplayedChild());
		fling(flipper, 0); // a tap, not on the last picture
		assertTrue(top() instanceof PageViewWelcome);
		fling(flipper, -200);
		fling(flipper, 0);
		assertTrue(top() instanceof PageViewOneClick);
	}

	@Test
	public void backPopsOnePageOrTheLoginPagesStepsAndBackKeyLeavesFromTheBottom() {
		startAs(null, null);
		click(R.id.btn_oneclick_goto);
		assertTrue(top() instanceof PageViewLogin); // the menu sent a logged-out user here
		click(R.id.btn_login_register);
		assertTrue(top() instanceof PageViewRegister);
		// Back from register returns to login, and back from login returns to the one-click page.
		click(R.id.btn_top_back);
		assertTrue(top() instanceof PageViewLogin);
		click(R.id.btn_top_back);
		assertTrue(top() instanceof PageViewOneClick);
		click(R.id.btn_oneclick_goto);
		// The back key pops the menu, and at the bottom page it finishes the activity.
		backKey();
		assertTrue(top() instanceof PageViewOneClick);
		assertFalse(activity.isFinishing());
		backKey();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuOpensItsPagesWhenLoggedIn() {
		fix(39.9, 116.4, "东城区");
		loggedIn();
		int[] buttons = {R.id.btn_menu_booking, R.id.btn_menu_history, R.id.btn_menu_setting, R.id.btn_menu_about,
				R.id.btn_menu_map};
		Class<?>[] pages = {PageViewCustomizing.class, PageViewHistory.class, PageViewSetting.class, PageViewAbout.class,
				PageViewMap.class};
		for (int i = 0; i < buttons.length; i++) {
			click(R.id.btn_oneclick_goto);
			click(buttons[i]);
			assertEquals(pages[i], top().getClass());
			drain(); // the page's reply lands before the page is left
			// Returns to the one-click page before the next menu button is tried.
			vc().pop2bottom();
		}
	}

	/** A horizontal drag of dx pixels, fast enough to fling; 0 is a tap. */
	private static void fling(ViewFlipper flipper, float dx) {
		// Down, an optional move halfway, then up 20 ms after down; the short time gives the drag
		// its speed, and with no move a zero dx reads as a tap.
		long t = SystemClock.uptimeMillis();
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		if (dx != 0) {
			flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300 + dx / 2, 100, 0));
		}
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
		idle();
	}

	/**
	 * Sends a full press and release of the back key, then lets posted work run.
	 */
	private void backKey() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}
}
