/*
 * Posts a registration with params[0] and params[1], then attaches params[0] to the reply as
 * "phone" so the handler can store it without the server returning it.
 */
package com.selrito.daijia.customer2.task;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.selrito.android.application.Task;
import com.selrito.daijia.customer2.HttpRequesterCustomer2;

public class TaskRegister extends Task {
	
	public TaskRegister(Handler handler) {
		super(handler);
	}
	
	public TaskRegister(Handler handler, ProgressDialog progress) {
		super(handler, progress);
		progress.setMessage("注册...");
	}
	
	@Override
	protected Message doInBackground(String... params) {
		Message msg = HttpRequesterCustomer2.getInstance().postRegister(params[0], params[1]);
		msg = addValue(msg, "phone", params[0]);
		return msg;
	}	
}
