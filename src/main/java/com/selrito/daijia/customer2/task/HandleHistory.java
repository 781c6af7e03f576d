/*
 * Turns one page of order history from the server into DriverOrder objects and hands them to the
 * history page, together with the total count and a page-number step. Each row's "cell" array is
 * read by fixed position, so the server's column order must not change.
 */
package com.selrito.daijia.customer2.task;

import com.selrito.android.application.HandleAction;
import com.selrito.daijia.Driver;
import com.selrito.daijia.DriverOrder;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.page.PageViewHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandleHistory extends HandleAction {
	private ViewControler vControler;
	
	@Override
	public void handle(final String msgtext) {
		vControler = ViewControler.getInstance();
		try {
			JSONObject json = new JSONObject(msgtext);
			status = json.getString("status");
			if ("success".equals(status)) {
				JSONObject data = json.getJSONObject("data");
				int total_count = data.getInt("total");
				JSONArray array = data.getJSONArray("rows");
				ArrayList<DriverOrder> orders = new ArrayList<DriverOrder>();
				// Cell positions used: 1 provider, 2 start time, 3 status, 4 pay, 8 departure, 9
				// destination, 12 driver id. A row with a shorter cell array throws JSONException,
				// and then the whole page is discarded.
				for (int i = 0; i < array.length(); i++) {
					JSONObject row = array.getJSONObject(i);
					DriverOrder order = new DriverOrder();
					order.setOrderId(row.getString("id"));
					JSONArray cell = row.getJSONArray("cell");
					order.setStatus(cell.getString(3));
					order.setServiceProvider(cell.getString(1));
					order.setDatetimeStart(cell.getString(2));
					// A pay value that is not an integer, such as "12.5" or "", is skipped,
					// leaving payCash at DriverOrder's default while the rest of the row is kept.
					try {
						order.setPayCash(Integer.parseInt(cell.getString(4)));
					}catch (NumberFormatException e) {
					}
					order.setAddressDeparture(cell.getString(8));
					order.setAddressDestination(cell.getString(9));
					Driver driver = new Driver(cell.getString(12), null, null);
					// bdlbsid is given the same value the Driver reports as its id.
					driver.setBdlbsid(driver.getDriverid());
					order.setDriver(driver);
					orders.add(order);
				}
				// The page is only touched after every row has parsed, so a failed reply leaves
				// its total and page number unchanged.
				PageViewHistory pe = (PageViewHistory)vControler.getPage(R.layout.page_history);
				pe.setTotalCount(total_count);
				pe.pageNumPlus1();
				pe.loadOrders(orders);
				isToast = false;
			} else {
				toastText = json.getString("errormessage");
			}
		} catch (JSONException e) {
			toastText = "获取历史订单服务器返回参数错: HandleHistory";
		}
		toast();
	}
}
