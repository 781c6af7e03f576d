/*
 * Completes a login. On "success" it stores the account fields from data, plus the password that
 * TaskLogin attached as pcode, in JujuPreference. It then marks the controller logged in and sets
 * the one-click page's open-order count. The "background" flag, also attached by TaskLogin,
 * decides whether the user is sent back a page and shown a message.
 */
package com.selrito.daijia.customer2.task;

import com.selrito.android.application.HandleAction;
import com.selrito.android.application.JujuPreference;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.page.PageViewOneClick;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleLogin extends HandleAction {
	private ViewControler vControler;
	
	@Override
	public void handle(final String msgtext) {
		vControler = ViewControler.getInstance();
		try {
			JSONObject json = new JSONObject(msgtext);
			status = json.getString("status");
			if ("success".equals(status)) {
				JSONObject data = json.getJSONObject("data");
				JujuPreference jPref = JujuPreference.getInstance();
				jPref.putString("PHONE_NUM", data.getString("cell"));
				// pcode comes from TaskLogin's params[1], not from the server's data.
				jPref.putString("PASSWORD", json.getString("pcode"));
				jPref.putString("CUSTOMER_NAME", data.getString("username"));
				// The version goes double → string → float, e.g. 1.25 → "1.25" → 1.25f.
				jPref.putFloat("TOP_VERSION_NAME", Float.parseFloat(Double.toString(data.getDouble("version"))));
				jPref.putString("UPGRADE_FOLDER_URL", data.getString("folder_url"));
				jPref.putString("APP_NAME", data.getString("app_name"));
				vControler.login(true); // 全局变量是否登录设置为true
				// A background login, made through TaskLogin's third constructor, stays silent and
				// keeps the current page.
				if(json.getBoolean("background")) {
					isToast = false;
				} else {
					vControler.back(); // 后退到主页面
					toastText = "登录成功";
				}
				// This runs after login(true) and the navigation, so if open_daijia_order_today is
				// missing the user is still logged in and stored, but the toast shows the
				// parse-error text.
				int openorder = data.getInt("open_daijia_order_today");
				PageViewOneClick pe = (PageViewOneClick)vControler.getPage(R.layout.page_oneclickorder);
				pe.setOpenorder(openorder);				
			} else {
				toastText = json.getString("errormessage");
			}
		} catch (JSONException e) {
			toastText = "登录服务器返回参数错 - HandleLogin";
		}
		toast();
	}
}
