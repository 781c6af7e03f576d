/*
 * Sends a logout request through postLogout, which takes no arguments, so any params are ignored;
 * the progress constructor sets the dialog text.
 */
package com.selrito.daijia.customer2.task;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.selrito.android.application.Task;
import com.selrito.daijia.customer2.HttpRequesterCustomer2;

public class TaskLogout extends Task {
	
	public TaskLogout(Handler handler) {
		super(handler);
	}
	
	public TaskLogout(Handler handler, ProgressDialog progress) {
		super(handler, progress);
		progress.setMessage("退出登录...");
	}
	
	@Override
	protected Message doInBackground(String... params) {
		return HttpRequesterCustomer2.getInstance().postLogout();
	}	
}
