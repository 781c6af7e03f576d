/*
 * Checks the history list, the order detail and the map pages against orders and a driver set up
 * on the service. The history helper fixes the GPS location and geocoded address, logs in a new
 * user, posts the orders and opens history once the first page has loaded. The map tests then read
 * the overlays that the map page adds.
 */
package com.selrito.daijia.customer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selrito.daijia.customer2.page.PageViewMap;
import com.selrito.daijia.customer2.page.PageViewOrderDetail;

import org.json.JSONArray;
import org.junit.Test;

/** The order history, an order's detail, the driver on the map. */
public class HistoryMapTest extends AppCase {

	/**
	 * The user's fix; the service's driver sits at DRIVER_LAT, DRIVER_LNG, so the route spans the
	 * difference between the two points.
	 */
	static final double LAT = 39.9, LNG = 116.4;

	@Test
	public void historyShowsTenOrdersAPageAndTheNextAtTheEnd() {
		history(12);
		ListView list = find(R.id.list_orders);
		View row = list.getAdapter().getView(0, null, list);
		// A fresh one-click order shows status 已派单 and charge 0, with a start time to the minute.
		assertEquals("已派单", text(row, R.id.text_listitem_status));
		assertEquals("0", text(row, R.id.text_listitem_charge));
		assertTrue(text(row, R.id.text_listitem_datetime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// Selecting row 9, the last of the first ten, makes the list load the next page.
		list.setSelection(9);
		await(() -> list.getAdapter().getCount() == 12);
		// Rows run newest first with consecutive ids: of 12 orders, row 11 has row 0's id minus
		// 11.
		assertEquals(Integer.parseInt(text(row, R.id.text_listitem_orderid)) - 11,
				Integer.parseInt(text(list.getAdapter().getView(11, null, list), R.id.text_listitem_orderid)));
	}

	@Test
	public void tappingAnOrderShowsItsDetail() throws Exception {
		history(1);
		ListView list = find(R.id.list_orders);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle();
		assertTrue(top() instanceof PageViewOrderDetail);
		JSONArray cell = OrderTest.orders().getJSONObject(0).getJSONArray("cell");
		int[] fields = {R.id.edit_orderdetail_id, R.id.edit_orderdetail_provider, R.id.edit_orderdetail_datetime,
				R.id.edit_orderdetail_status, R.id.edit_orderdetail_charge, R.id.text_orderdetail_locationfrom};
		// The index into the order's cell array for each field; e.g. index 8 is the pickup address
		// shown in text_orderdetail_locationfrom.
		int[] cells = {0, 1, 2, 3, 4, 8};
		for (int i = 0; i < fields.length; i++) {
			assertEquals(cell.getString(cells[i]), text(top().getView(), fields[i]));
		}
		// The pickup text must equal the address the orders were posted with in history.
		assertEquals("城东路1号", text(top().getView(), R.id.text_orderdetail_locationfrom));
	}

	@Test
	public void mapButtonShowsTheDriverAndTheRouteToTheUser() {
		history(1);
		ListView list = find(R.id.list_orders);
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_listitem_map).performClick();
		idle();
		assertTrue(top() instanceof PageViewMap);
		MapView map = find(R.id.map_baidu);
		// The overlays are added once the driver's location reply lands: the user's location, then
		// the driver, then the route, hence the wait for three.
		await(() -> map.getOverlays().size() == 3);
		GeoPoint driver = ((DriverOverlay) map.getOverlays().get(1)).getItem(0).getPoint();
		// GeoPoint holds degrees times one million as ints, so the expected value is truncated the
		// same way.
		assertEquals((int) (DRIVER_LAT * 1e6), driver.getLatitudeE6());
		assertEquals((int) (DRIVER_LNG * 1e6), driver.getLongitudeE6());
		RouteOverlay route = (RouteOverlay) map.getOverlays().get(2);
		// The route spans the absolute driver-to-user difference on each axis; e.g. latitude
		// 39.915 against 39.9 spans about 15000.
		assertEquals(Math.abs(driver.getLatitudeE6() - (int) (LAT * 1e6)), route.getLatSpanE6());
		assertEquals(Math.abs(driver.getLongitudeE6() - (int) (LNG * 1e6)), route.getLonSpanE6());
	}

	@Test
	public void mapWithoutADriverShowsOnlyTheUserAndAnUnknownDriverIsToasted() {
		// A fix with no geocoded address.
		fix(LAT, LNG, null);
		loggedIn();
		click(R.id.btn_oneclick_goto);
		click(R.id.btn_menu_map);
		MapView map = find(R.id.map_baidu);
		// With no driver id, the map has only the user's own location overlay, centred on the fix.
		assertEquals(1, map.getOverlays().size());
		assertEquals(LAT, ((MyLocationOverlay) map.getOverlays().get(0)).getMyLocation().latitude, 0);
		assertEquals((int) (LNG * 1e6), map.getMapCenter().getLongitudeE6());
		// An id the service does not know adds no driver overlay and is reported in a toast.
		vc().gotoPage(R.layout.page_map, "X9");
		await(() -> showedToast("未找到代驾员X9"));
		assertEquals(1, ((MapView) find(R.id.map_baidu)).getOverlays().size());
	}

	/** A logged-in user with that many orders, on the history page once it has loaded. */
	private void history(int orders) {
		fix(LAT, LNG, "城东路1号");
		String phone = loggedIn();
		for (int i = 0; i < orders; i++) {
			// The orders are posted straight to the service with the fixed address and
			// coordinates, so the rows and details can be checked against them.
			HttpRequesterCustomer2.getInstance().postOneClickOrder("1157", "城东路1号", "" + LNG, "" + LAT, phone);
		}
		click(R.id.btn_oneclick_goto);
		click(R.id.btn_menu_history);
		ListView list = find(R.id.list_orders);
		// The first page holds at most ten orders, so with 12 orders the wait is for 10 rows.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == Math.min(orders, 10));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
