/*
 * Background task that asks HttpRequesterCustomer2 for a driver's location, keyed by params[0],
 * and returns the resulting Message for Task to deliver to the given handler.
 */
package com.selrito.daijia.customer2.task;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.selrito.android.application.Task;
import com.selrito.daijia.customer2.HttpRequesterCustomer2;

public class TaskBaiduLocation extends Task {
	
	public TaskBaiduLocation(Handler handler) {
		super(handler);
	}
	
	/**
	 * Only this constructor sets the progress dialog's text; the handler-only one shows none.
	 */
	public TaskBaiduLocation(Handler handler, ProgressDialog progress) {
		super(handler, progress);
		progress.setMessage("获取代驾员信息...");
	}
	
	@Override
	protected Message doInBackground(String... params) {
		return HttpRequesterCustomer2.getInstance().getBaiduDriverLocation(params[0]);
	}	
}
