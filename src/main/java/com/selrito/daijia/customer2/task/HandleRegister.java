/*
 * On successful registration it stores the phone number TaskRegister attached as "phone" under
 * PHONE_NUM, goes back a page and shows succmessage; failures only set the toast text.
 */
package com.selrito.daijia.customer2.task;

import com.selrito.android.application.HandleAction;
import com.selrito.android.application.JujuPreference;
import com.selrito.daijia.customer2.ViewControler;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleRegister extends HandleAction {
	private ViewControler vControler;
	
	@Override
	public void handle(final String msgtext) {
		vControler = ViewControler.getInstance();
		try {
			JSONObject json = new JSONObject(msgtext);
			status = json.getString("status");
			if ("success".equals(status)) {
				JujuPreference jPref = JujuPreference.getInstance();
				// "phone" is the number the user submitted (TaskRegister's params[0]), not a value
				// returned by the server.
				jPref.putString("PHONE_NUM", json.getString("phone"));
				vControler.back();
				toastText = json.getString("succmessage");
			} else {
				toastText = json.getString("errormessage");
			}
		} catch (JSONException e) {
			toastText = "注册用户服务器返回参数错";
		}
		toast();
	}
}
