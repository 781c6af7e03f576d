/*
 * Saves the customer's details through postSaveCustomerName, passing params[0] and params[1]
 * unchanged; the progress constructor sets the dialog's saving text.
 */
package com.selrito.daijia.customer2.task;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.selrito.android.application.Task;
import com.selrito.daijia.customer2.HttpRequesterCustomer2;

public class TaskSaveSetting extends Task {
	
	public TaskSaveSetting(Handler handler) {
		super(handler);
	}
	
	public TaskSaveSetting(Handler handler, ProgressDialog progress) {
		super(handler, progress);
		progress.setMessage("保存您的信息...");
	}
	
	@Override
	protected Message doInBackground(String... params) {
		return HttpRequesterCustomer2.getInstance().postSaveCustomerName(params[0], params[1]);
	}	
}
