/*
 * Handles the reply to the test GPS upload: on "success" it shows succmessage, on any other status
 * it shows errormessage, and it uses a fixed text when the JSON cannot be read.
 */
package com.selrito.daijia.customer2.task;

import android.text.TextUtils;

import com.selrito.android.application.HandleAction;
import com.selrito.daijia.customer2.ViewControler;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleGPStest extends HandleAction {	
	@Override
	public void handle(final String msgtext) {
		vControler = ViewControler.getInstance();
		try {
			JSONObject json = new JSONObject(msgtext);
			status = json.getString("status");
			if ("success".equals(status)) {
				toastText = json.getString("succmessage");
				// An empty succmessage clears isToast, and so does the literal text "null", which
				// getString can return for a JSON null.
				if(TextUtils.isEmpty(toastText) || "null".equals(toastText)) {
					isToast = false;
				}
			} else {
				toastText = json.getString("errormessage");
			}
		} catch (JSONException e) {
			toastText = "上传测试用GPS信息到服务器返回参数错";
		}
		toast();
	}
}
