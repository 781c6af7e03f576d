/*
 * Handles the reply to a one-click order: on "success" it sets the one-click page's open-order
 * count from ongingOrderCount, marks the user logged in when useid is positive, and shows
 * succmessage; otherwise it shows errormessage.
 */
package com.selrito.daijia.customer2.task;

import com.selrito.android.application.HandleAction;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.page.PageViewOneClick;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleOneClickOrder extends HandleAction {
	private ViewControler vControler;
	
	@Override
	public void handle(final String msgtext) {
		vControler = ViewControler.getInstance();
		try {
			JSONObject json = new JSONObject(msgtext);
			status = json.getString("status");
			if ("success".equals(status)) {
				JSONObject data = json.getJSONObject("data");
				int openorder = data.getInt("ongingOrderCount");
				PageViewOneClick pe = (PageViewOneClick)vControler.getPage(R.layout.page_oneclickorder);
				// The count is set before useid is read, so a reply that lacks useid still updates
				// the count but ends with the parse-error text.
				pe.setOpenorder(openorder);
				int userid = data.getInt("useid");
				// A zero or negative useid leaves the login state as it was; it does not log the
				// user out.
				if(userid>0) {
					vControler.login(true);// 全局变量是否登录设置为true
				}
				toastText = json.getString("succmessage");
			} else {
				toastText = json.getString("errormessage");
			}
		} catch (JSONException e) {
			toastText = "服务器返回参数错: MainActivity - HandleOneClickOrder";
		}
		toast();
	}
}
