/*
 * Requests one page of order history through postOrderlist, passing params[0] and params[1]
 * unchanged; the progress constructor also sets the dialog's loading text.
 */
package com.selrito.daijia.customer2.task;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.selrito.android.application.Task;
import com.selrito.daijia.customer2.HttpRequesterCustomer2;

public class TaskHistory extends Task {
	
	public TaskHistory(Handler handler) {
		super(handler);
	}
	
	public TaskHistory(Handler handler, ProgressDialog progress) {
		super(handler, progress);
		progress.setMessage("获取订单列表...");
	}
	
	@Override
	protected Message doInBackground(String... params) {
		return HttpRequesterCustomer2.getInstance().postOrderlist(params[0], params[1]);
	}	
}
