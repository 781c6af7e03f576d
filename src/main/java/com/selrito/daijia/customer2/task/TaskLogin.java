/*
 * Posts a login with params[0] and params[1] (the password), then adds "background" and "pcode" to
 * the returned message. HandleLogin reads both of these back to decide how loud the login is and
 * what password to store.
 */
package com.selrito.daijia.customer2.task;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.selrito.android.application.Task;
import com.selrito.daijia.customer2.HttpRequesterCustomer2;

public class TaskLogin extends Task {
	/**
	 * Only the third constructor sets this flag, and it takes no progress dialog; the other two
	 * always leave it false.
	 */
	private boolean background = false;
	
	public TaskLogin(Handler handler) {
		super(handler);
	}
	
	public TaskLogin(Handler handler, ProgressDialog progress) {
		super(handler, progress);
		progress.setMessage("登录...");
	}
	
	public TaskLogin(Handler handler, boolean background) {
		super(handler);
		this.background = background;
	}
	
	@Override
	protected Message doInBackground(String... params) {
		Message msg = HttpRequesterCustomer2.getInstance().postLogin(params[0], params[1]);
		// addValue's result is reassigned each time, so the message carrying the added values is
		// the one returned.
		msg = addValue(msg, "background", background);
		msg = addValue(msg, "pcode", params[1]);
		return msg;
	}	
}
