/*
 * Ends the local session whatever the server answered. The finally block marks the user logged out
 * and either refreshes the existing login page or clears the stack and opens one. Only the toast
 * text depends on the reply.
 */
package com.selrito.daijia.customer2.task;

import com.selrito.android.application.HandleAction;
import com.selrito.android.application.PageView;
import com.selrito.daijia.customer2.R;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.page.PageViewLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleLogout extends HandleAction {
	private ViewControler vControler;
	
	@Override
	public void handle(final String msgtext) {
		vControler = ViewControler.getInstance();
		try {
			JSONObject json = new JSONObject(msgtext);
			status = json.getString("status");
			if ("success".equals(status)) {
				isToast = false;
			} else {
				toastText = json.getString("errormessage");
			}
		} catch (JSONException e) {
			toastText = "退出登录服务器返回参数错";
		}finally {
			// finally runs on success, on an error status and on a parse failure, so local state
			// becomes logged out even when the server call failed.
			vControler.login(false);// 全局变量是否登录设置为false
			PageView login = vControler.getPage(R.layout.page_login);
			// With no login page held by the controller, the stack is popped to the bottom first
			// and the login page is opened on top of it.
			if(login == null) {
				vControler.pop2bottom();
				vControler.gotoPage(R.layout.page_login);
			} else {
				((PageViewLogin)login).refreshLoginButton();
			}
		}
		toast();
	}
}
