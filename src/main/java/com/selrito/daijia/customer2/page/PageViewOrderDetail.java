/*
 * Read-only order detail page filled from the history page. init takes the order index as its
 * first parameter, fetches that order from the PageViewHistory registered under the history
 * layout, and copies its status, id, provider, start time, charge and addresses into the form
 * fields.
 */
package com.selrito.daijia.customer2.page;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrito.android.application.PageView;
import com.selrito.daijia.DriverOrder;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;

public class PageViewOrderDetail extends PageView {
	private ViewControler vControler = ViewControler.getInstance();
	
	
	public PageViewOrderDetail(View page) {
		super(page);
	}

	@Override
	public void init(String... params) {
		super.init();
		
		// Requires the history page to be registered in the controller and params[0] to be a
		// decimal integer; a non-numeric value makes parseInt throw NumberFormatException.
		PageViewHistory history = (PageViewHistory) vControler.getPage(R.layout.page_history);
		DriverOrder driverOrder = history.getDriverOrder(Integer.parseInt(params[0]));
		
		((EditText)page.findViewById(R.id.edit_orderdetail_status)).setText(driverOrder.getStatus());
		((EditText)page.findViewById(R.id.edit_orderdetail_id)).setText(driverOrder.getOrderId());
		((EditText)page.findViewById(R.id.edit_orderdetail_provider)).setText(driverOrder.getServiceProvider());
		((EditText)page.findViewById(R.id.edit_orderdetail_datetime)).setText(driverOrder.getDatetimeStart());
		((EditText)page.findViewById(R.id.edit_orderdetail_charge)).setText(Integer.toString(driverOrder.getPayCash()));
		((TextView)page.findViewById(R.id.text_orderdetail_locationfrom)).setText(driverOrder.getAddressDeparture());
		((TextView)page.findViewById(R.id.text_orderdetail_locationto)).setText(driverOrder.getAddressDestination());
	}

	@Override
	protected void settingTopNavigator() {
		TopNavigator topnavigator = vControler.getTopNavigator();
		topnavigator.TitleVisible(View.VISIBLE);
		topnavigator.setTitle("订单详情");
		topnavigator.BackVisible(View.VISIBLE);
		topnavigator.visible();
	}

}
