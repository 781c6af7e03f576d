/*
 * Shows the customer's order history as a paged list. init requests page 1 through TaskHistory,
 * and a scroll listener requests the next page when the bottom is reached and fewer rows are
 * loaded than the server total. Results come back through the public methods: setTotalCount stores
 * the total, pageNumPlus1 advances the page counter, and loadOrders fills or extends the adapter.
 * getDriverOrder lets other code read a row by its list position.
 */
package com.selrito.daijia.customer2.page;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrito.android.application.PageView;
import com.selrito.daijia.DriverOrder;
import com.selrito.daijia.customer2.HandlerCustomer2;
import com.selrito.daijia.customer2.OrderArrayAdapter;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.task.TaskHistory;

import java.util.ArrayList;

public class PageViewHistory extends PageView {

	/**
	 * Number of the last page received; requests always ask for page_num + 1.
	 */
	private int page_num = 0;
	/**
	 * Page size sent with every request.
	 */
	private int page_count = 10;
	/**
	 * Server-reported total, 0 until the first response, which keeps the scroll listener from
	 * requesting more before then.
	 */
	private int total_count = 0;
	private ViewControler vControler = ViewControler.getInstance();
	private OrderArrayAdapter adapter;
	private ListView listview;
	
	public PageViewHistory(View page) {
		super(page);
	}

	@Override
	public void init(String... params) {
		super.init();
		// Reset on every init so a revisited page starts again from page 1.
		page_num = 0;
		listview = (ListView) page.findViewById(R.id.list_orders);
		
		TaskHistory task = new TaskHistory(HandlerCustomer2.getInstance(), 
				new ProgressDialog(vControler.getMainActivity()));
		task.execute(Integer.toString(page_num + 1),Integer.toString(page_count)); //请求第一页

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is passed as a string, and the detail page can resolve it
				// through getDriverOrder.
				vControler.gotoPage(R.layout.page_orderdetail,Integer.toString(position));
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads only when the last row is fully on screen and more orders exist. For
				// example, with total_count 25 and 10 rows loaded, reaching the tenth row requests
				// page page_num + 1.
				if (visibleItemCount > 0 && total_count > 0
						&& total_count > totalItemCount
						&& view.getChildCount() < total_count
						&& firstVisibleItem + visibleItemCount == totalItemCount
						&& view.getChildAt(visibleItemCount - 1).getBottom() <= view.getHeight()) {
					TaskHistory task = new TaskHistory(HandlerCustomer2.getInstance(),
							new ProgressDialog(vControler.getMainActivity()));
					task.execute(Integer.toString(page_num + 1),Integer.toString(page_count)); //请求下一页
				}
			}
		});
	}

	@Override
	protected void settingTopNavigator() {
		TopNavigator topnavigator = vControler.getTopNavigator();
		topnavigator.TitleVisible(View.VISIBLE);
		topnavigator.setTitle("历史订单");
		topnavigator.BackVisible(View.VISIBLE);
		topnavigator.visible();
	}
	
	public void loadOrders(ArrayList<DriverOrder> list){
		// Page 1 replaces the adapter and later pages append to it, so page_num must already be 1
		// when the first page is delivered or there is no adapter to append to.
		if (page_num == 1) {
			adapter = new OrderArrayAdapter(page.getContext(),
					R.id.list_orders, list);
			listview.setAdapter(adapter);
		} else {
			for (int i = 0; i < list.size(); i++) {
				adapter.add(list.get(i));
			}
		}
	}
	
	public void setTotalCount(int total_count){
		this.total_count = total_count;
	}
	
	public void pageNumPlus1(){
		page_num++;
	}
	
	/**
	 * The index is a list position, the same value passed when opening the detail page.
	 */
	public DriverOrder getDriverOrder(int index){
		return adapter.getItem(index);
	}
	
}
