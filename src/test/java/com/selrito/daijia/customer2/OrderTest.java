/*
 * Drives the ordering pages through the UI and checks the results against the order list the
 * service returns. It covers the one-click page's prefilled rows, the one-click order by button
 * and by shaking, the confirmed call, and the booking form with its driver count and time pickers.
 * Orders are read back through orders(), which asks the service for the logged-in user's list and
 * unwraps the JSON twice, so each cell index reads what the service stored. Dialogs are answered
 * through answer(), and each UI step is followed by idle() or await() before its effect is
 * checked.
 */
package com.selrito.daijia.customer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrito.android.application.ShakeDetector;
import com.selrito.daijia.customer2.page.PageViewLogin;
import com.selrito.daijia.customer2.page.PageViewMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** The one-click page, the one-click order (button and shake), the call, the booking. */
public class OrderTest extends AppCase {

	@Test
	public void oneClickPageShowsStoredPhoneAndLocatedAddressOrHidesThem() {
		fix(39.9, 116.4, "东城区");
		String phone = loggedIn();
		assertEquals(phone, text(R.id.text_oneclick_phone));
		assertEquals("东城区", text(R.id.text_oneclick_location));
		assertEquals(View.GONE, find(R.id.linear_oneclick_topmessage).getVisibility()); // no open orders
		controller.destroy();
		// With no stored phone and the address set to null, the page hides both the phone row and
		// the location row.
		GeocoderAddress.address = null;
		startAs(null, null);
		assertEquals(View.GONE, find(R.id.linear_oneclick_phone).getVisibility());
		assertEquals(View.GONE, find(R.id.linear_oneclick_location).getVisibility());
	}

	@Test
	public void oneClickOrderIsStoredByTheServiceAndASecondAsksFirst() throws Exception {
		fix(39.9, 116.4, "东城区");
		String phone = loggedIn();
		click(R.id.btn_oneclick);
		// The banner that counts open orders is awaited, because the order goes through the
		// service before the page updates.
		await(() -> "1".equals(text(R.id.text_oneclick_topmessage_2)));
		// Cell 0 holds the order number used in the toast; cells 6, 8 and 12 hold the phone, the
		// address and the assigned driver.
		JSONArray cell = orders().getJSONObject(0).getJSONArray("cell");
		assertEquals("1157", cell.getString(1));
		assertEquals(phone, cell.getString(6));
		assertEquals("东城区", cell.getString(8));
		assertEquals(DRIVER, cell.getString(12));
		assertTrue(showedToast("订单" + cell.getString(0) + "已受理，代驾员" + DRIVER + "将与您联系"));
		// With an order already open, a second click asks first: the negative answer places
		// nothing, and the positive one places the second order.
		click(R.id.btn_oneclick);
		answer(DialogInterface.BUTTON_NEGATIVE);
		click(R.id.btn_oneclick);
		answer(DialogInterface.BUTTON_POSITIVE);
		await(() -> "2".equals(text(R.id.text_oneclick_topmessage_2)));
		assertEquals(2, orders().length());
	}

	@Test
	public void oneClickOrderNeedsAStoredPhoneThenAFix() {
		startAs(null, null);
		click(R.id.btn_oneclick);
		// Without a stored phone, the click goes to the login page before any fix is checked.
		assertTrue(top() instanceof PageViewLogin);
		controller.destroy();
		startAs(newPhone(), null);
		// With a phone but no fix, the order is refused with a toast.
		click(R.id.btn_oneclick);
		assertTrue(showedToast("尚未定位成功，请稍等一会再试。"));
	}

	@Test
	public void shakingThePhoneOrders() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		fix(39.9, 116.4, "东城区");
		loggedIn();
		// One event of 30 m/s² sideways plus gravity, about 3.2 g, is enough to place one order.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {30, 0, 9.8f}).build());
		await(() -> "1".equals(text(R.id.text_oneclick_topmessage_2)));
	}

	@Test
	public void shakeDetectorCountsStrongJoltsApartAndStartsAgainAfterAPause() {
		List<Integer> counts = new ArrayList<Integer>();
		ShakeDetector detector = new ShakeDetector();
		detector.setOnShakeListener(counts::add);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Timestamps are in nanoseconds. The jolts at 0, 200, 800 and 5000 ms are strong, about
		// 3.2 g each, while the one at 100 ms is not.
		long[] millis = {0, 100, 200, 800, 5000};
		float[] x = {30, 15, 30, 30, 30}; // 15 m/s² with gravity is under 2.7 g
		for (int i = 0; i < millis.length; i++) {
			detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] {x[i], 0, 9.8f}).setTimestamp(millis[i] * 1000000L).build());
		}
		// Only three of the four strong jolts are reported: counts 1 and 2 within the first 800
		// ms, then 1 again after the 4.2 s pause.
		assertEquals(List.of(1, 2, 1), counts);
	}

	@Test
	public void callAsksThenDialsTheServiceNumber() {
		startAs(null, null);
		click(R.id.btn_oneclick_call);
		answer(DialogInterface.BUTTON_POSITIVE);
		// The positive answer starts a call intent at once, with the service number as a tel: URI.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void bookingPrefillsPicksCountAndTimeAndIsStoredByTheService() throws Exception {
		fix(39.9, 116.4, "东城区");
		String phone = loggedIn();
		click(R.id.btn_oneclick_goto);
		click(R.id.btn_menu_booking);
		assertEquals(phone, text(R.id.edit_customizing_userphone));
		assertEquals("东城区", text(R.id.edit_customizing_locationfrom));
		((Spinner) find(R.id.spin_customizing_drivernum)).setSelection(2);
		// The spinner's selection reaches the page through a posted callback, so the looper runs
		// before the count label is read; position 2 shows as 3.
		idle();
		assertEquals("3", text(R.id.text_customizing_drivernum));
		type(R.id.edit_customizing_username, "张三");
		Calendar when = Calendar.getInstance();
		when.add(Calendar.DATE, 1);
		pickTime(when);
		// A time one day ahead shows as the minutes until it, 1439 or 1440 because the picker
		// drops the seconds, with the minutes label visible.
		int minutes = Integer.parseInt(text(R.id.text_customizing_ordertime));
		assertTrue(minutes > 24 * 60 - 2 && minutes <= 24 * 60);
		assertEquals(View.VISIBLE, find(R.id.text_customizing_minutes_lab).getVisibility());
		// Moving back two days gives a time in the past, which the page shows as immediate.
		when.add(Calendar.DATE, -2);
		pickTime(when);
		assertEquals("立即", text(R.id.text_customizing_ordertime));
		assertEquals(View.VISIBLE, find(R.id.text_customizing_ordertime).getVisibility());
		click(R.id.btn_customizing_booking);
		await(() -> top() instanceof PageViewMenu);
		// After booking, the app returns to the menu, and the banner is read from the kept
		// one-click page, not the screen, to count the new order.
		TextView banner = vc().getPage(R.layout.page_oneclickorder).getView().findViewById(R.id.text_oneclick_topmessage_2);
		assertEquals("1", banner.getText().toString());
		JSONArray cell = orders().getJSONObject(0).getJSONArray("cell");
		// Cells 5 and 7 hold the name typed and the driver count picked.
		assertEquals("张三", cell.getString(5));
		assertEquals(phone, cell.getString(6));
		assertEquals("3", cell.getString(7));
		assertEquals("东城区", cell.getString(8));
		assertTrue(showedToast("订单" + cell.getString(0) + "已受理，代驾员" + DRIVER + "将与您联系"));
	}

	/**
	 * Sets and confirms the date, then the time; the looper runs before the time dialog is
	 * fetched, since the date's confirmation is what leads to it.
	 */
	private void pickTime(Calendar when) {
		click(R.id.btn_customizing_ordertime);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Clicks a button of the most recent alert dialog, then lets the work it posts run.
	 */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** The logged-in user's orders as the service lists them, newest first. */
	static JSONArray orders() throws Exception {
		// The reply's RESULT_VALUE is itself JSON text, and its data.rows array holds one object
		// per order, each with a cell array.
		String reply = HttpRequesterCustomer2.getInstance().postOrderlist("1", "10").getData().getString("RESULT_VALUE");
		return new JSONObject(reply).getJSONObject("data").getJSONArray("rows");
	}
}
