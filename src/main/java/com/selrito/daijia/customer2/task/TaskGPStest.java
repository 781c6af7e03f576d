/*
 * Posts a test location through postLocate with params[0] to params[3] in that order; fewer than
 * four params throws ArrayIndexOutOfBoundsException.
 */
package com.selrito.daijia.customer2.task;

import android.os.Handler;
import android.os.Message;

import com.selrito.android.application.Task;
import com.selrito.daijia.customer2.HttpRequesterCustomer2;

public class TaskGPStest extends Task {
	
	public TaskGPStest(Handler handler) {
		super(handler);
	}
	
	@Override
	protected Message doInBackground(String... params) {
		return HttpRequesterCustomer2.getInstance().postLocate(params[0], params[1], params[2], params[3]);
	}	
}
