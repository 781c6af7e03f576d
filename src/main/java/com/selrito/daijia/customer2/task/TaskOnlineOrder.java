/*
 * Sends an online order off the main thread, passing its twelve string parameters in order to
 * postOnlineOrder and returning the tagged Message.
 */
package com.selrito.daijia.customer2.task;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.selrito.android.application.Task;
import com.selrito.daijia.customer2.HttpRequesterCustomer2;

public class TaskOnlineOrder extends Task {
	
	public TaskOnlineOrder(Handler handler, ProgressDialog progress) {
		super(handler, progress);
		progress.setMessage("发送订单到代驾公司");
	}
	
	@Override
	protected Message doInBackground(String... params) {
		// Callers must pass all twelve values in postOnlineOrder's order; fewer throw
		// ArrayIndexOutOfBoundsException.
		return HttpRequesterCustomer2.getInstance().postOnlineOrder(params[0], params[1], params[2], params[3], params[4], params[5],
				params[6], params[7], params[8], params[9], params[10], params[11]);
	}
	
}
