/*
 * Checks the customer app's location path from fix to reply. Fixes from the Android listener and
 * from the Baidu-side request are each posted to the service under the stored phone and answered
 * with a toast. The upload reply alone decides whether a toast appears. The two location-manager
 * wrappers are driven directly against Robolectric's location and log shadows, with each starting
 * state set through AppCase helpers such as fix and startAs.
 */
package com.selrito.daijia.customer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.content.Context;
import android.location.Location;

import com.selrito.daijia.customer2.locate.LocListenerGPStestAndroid;
import com.selrito.daijia.customer2.task.HandleGPStest;
import com.selrito.location.LocationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The location upload, and the location managers. */
public class LocationTest extends AppCase {

	@Test
	public void androidAndBaiduFixesArePostedWithTheStoredPhone() {
		startAs(newPhone(), null); // no fix yet: nothing to post
		Location location = new Location("gps");
		location.setLatitude(31.2);
		location.setLongitude(121.5);
		new LocListenerGPStestAndroid().onLocationChanged(location);
		// The reply arrives asynchronously, so the toast is awaited rather than asserted at once.
		await(() -> showedToast("位置已记录"));
		// Both uploads answer with the same text, so the second one is recognised by the toast
		// count rising by one, not by its text.
		int toasts = ShadowToast.shownToastCount();
		fix(39.9, 116.4, "东城区");
		vc().getLastKnownLocation(); // a request, whose fix goes to LocListenerGPStestBD
		await(() -> ShadowToast.shownToastCount() == toasts + 1);
		assertEquals("位置已记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadReplyWithEmptyOrNullTextShowsNoToast() {
		startAs(null, null);
		// An empty succmessage and the literal string "null" are both treated as nothing to show.
		new HandleGPStest().handle("{\"status\":\"success\",\"succmessage\":\"\"}");
		new HandleGPStest().handle("{\"status\":\"success\",\"succmessage\":\"null\"}");
		assertEquals(0, ShadowToast.shownToastCount());
		// A failed status toasts its errormessage instead.
		new HandleGPStest().handle("{\"status\":\"failed\",\"errormessage\":\"未登录\"}");
		assertTrue(showedToast("未登录"));
	}

	@Test
	public void baiduLocationManagerAnswersWithBaiduCodesAndLogsThroughItsDefaultListener() {
		fix(39.9, 116.4, "东城区");
		com.selrito.location.baidu.LocationManager manager = com.selrito.location.baidu.LocationManager.getInstance();
		manager.init(RuntimeEnvironment.getApplication());
		manager.initClientOption("bd09ll", 0);
		manager.registerLocationListener();
		// The codes follow LocationClient: 1 before start, 0 once started with a listener, 2 after
		// the listener is removed.
		assertEquals(1, manager.requestLocation()); // not started
		manager.start();
		assertEquals(0, manager.requestLocation());
		// The fix reaches listeners through a task posted to the main looper, so the looper must
		// run before the log line exists.
		idle();
		// The default listener logs longitude before latitude, then the address.
		assertTrue(ShadowLog.getLogsForTag("baidu loc").get(0).msg.contains("116.4,39.9 东城区"));
		assertEquals("东城区", manager.getLastKnownLocation().getAddrStr());
		manager.unRegisterLocationListener();
		assertEquals(2, manager.requestLocation()); // no listener
	}

	@Test
	public void androidLocationManagerHandsGpsFixesToItsListener() {
		LocationManager manager = LocationManager.getInstance();
		manager.initAppContext(RuntimeEnvironment.getApplication());
		manager.initLocationManager(LocationManager.ANDROID_LOCATE); // with LocationListenerCommon
		android.location.LocationManager android = (android.location.LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location("gps");
		location.setLatitude(31.2);
		location.setLongitude(121.5);
		// The shadow delivers the fix to the listeners that the wrapper registered on the system
		// LocationManager.
		shadowOf(android).simulateLocation(location);
		idle();
		assertTrue(ShadowLog.getLogsForTag("android loc").get(0).msg.startsWith("LocationChanged"));
	}
}
