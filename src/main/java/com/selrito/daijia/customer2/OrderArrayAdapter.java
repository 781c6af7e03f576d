/*
 * Renders DriverOrder items as history rows. It reuses a recycled row when one is given and fills
 * in the id, status, start time and cash paid.
 */
package com.selrito.daijia.customer2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrito.daijia.DriverOrder;

import java.util.List;

/**
 * 历史订单列表: 每行显示订单号、状态、时间、费用, 地图按钮打开代驾员所在的地图。
 */
public class OrderArrayAdapter extends ArrayAdapter<DriverOrder> {

	public OrderArrayAdapter(Context context, int textViewResourceId, List<DriverOrder> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// attachToRoot is false because the ListView adds the row itself; passing parent still
			// applies the layout's params.
			view = LayoutInflater.from(getContext()).inflate(R.layout.view_orderinlist2, parent, false);
		}
		final DriverOrder order = getItem(position);
		((TextView) view.findViewById(R.id.text_listitem_orderid)).setText(order.getOrderId());
		((TextView) view.findViewById(R.id.text_listitem_status)).setText(order.getStatus());
		((TextView) view.findViewById(R.id.text_listitem_datetime)).setText(order.getDatetimeStart());
		((TextView) view.findViewById(R.id.text_listitem_charge)).setText(Integer.toString(order.getPayCash()));
		view.findViewById(R.id.btn_listitem_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set again on every bind, so a recycled row always opens the
				// driver of the order it now shows.
				ViewControler.getInstance().gotoPage(R.layout.page_map, order.getDriver().getBdlbsid());
			}
		});
		return view;
	}
}
