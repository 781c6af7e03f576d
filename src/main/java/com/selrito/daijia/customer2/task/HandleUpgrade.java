/*
 * Reacts to the result message of an upgrade attempt by reading its status; "success" clears
 * isToast, anything else sets a fixed error text. Afterwards the settings page, when it is on top,
 * is told to refresh its upgrade state.
 */
package com.selrito.daijia.customer2.task;

import com.selrito.android.application.HandleAction;
import com.selrito.android.application.PageView;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.page.PageViewSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleUpgrade extends HandleAction {
	
	@Override
	public void handle(final String msgtext) {
		try {
			JSONObject json = new JSONObject(msgtext);
			status = json.getString("status");
			if ("success".equals(status)) {
				isToast = false;
			} else {
				toastText = "应用升级出错";
			}
		} catch (JSONException e) {
			toastText = "应用升级出错";
		} finally {
			ViewControler vControler = ViewControler.getInstance();
			PageView pv = vControler.getTopPage();
			if(pv instanceof PageViewSetting) {
				((PageViewSetting)pv).refreshUpgrade();
			}
		}
		toast();
	}
}
