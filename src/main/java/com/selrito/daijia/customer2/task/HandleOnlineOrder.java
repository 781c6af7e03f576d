/*
 * Handles the reply to an online order: on "success" it adds one to the one-click page's
 * open-order count, goes back a page and shows succmessage; otherwise it shows errormessage.
 */
package com.selrito.daijia.customer2.task;

import com.selrito.android.application.HandleAction;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.page.PageViewOneClick;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleOnlineOrder extends HandleAction {
	private ViewControler vControler;
	
	@Override
	public void handle(final String msgtext) {
		vControler = ViewControler.getInstance();
		try {
			JSONObject json = new JSONObject(msgtext);
			status = json.getString("status");
			if ("success".equals(status)) {
				// succmessage is read first, so a reply without it neither raises the count nor
				// navigates back.
				toastText = json.getString("succmessage");
				PageViewOneClick pe = (PageViewOneClick)vControler.getPage(R.layout.page_oneclickorder);
				pe.plus1Openorder();
				vControler.back();
			} else {
				toastText = json.getString("errormessage");
			}
		} catch (JSONException e) {
			toastText = "服务器返回参数错: MainActivity - HandleOneClickOrder";
		}
		toast();
	}
}
