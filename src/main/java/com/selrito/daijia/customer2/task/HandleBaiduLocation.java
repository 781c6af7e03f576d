/*
 * Parses a location reply shaped as {status, poi:{location:[x, y]}}. On status 0 it passes the two
 * numbers to drawDriverRoute, but only when the top page is a PageViewMap. Any other status, or a
 * reply that cannot be read, fills toastText instead, and toast() is called at the end.
 */
package com.selrito.daijia.customer2.task;

import com.selrito.android.application.HandleAction;
import com.selrito.android.application.PageView;
import com.selrito.daijia.customer2.ViewControler;
import com.selrito.daijia.customer2.page.PageViewMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandleBaiduLocation extends HandleAction {
	/**
	 * Here status is an int read with getInt, and it holds -1 until a reply has been parsed.
	 */
	private int status = -1;
	
	@Override
	public void handle(final String msgtext) {
		vControler = ViewControler.getInstance();
		try {
			JSONObject json = new JSONObject(msgtext);
			status = json.getInt("status");
			// Success in this reply is the number 0, not the string "success" that the other
			// handlers check.
			if (status == 0) { // success
				JSONObject poi = json.getJSONObject("poi");
				JSONArray locarray = poi.getJSONArray("location");
				PageView toppage = ViewControler.getInstance().getTopPage();
				// If the map page is not on top, the coordinates are dropped, yet isToast is still
				// cleared as on any success.
				if(toppage instanceof PageViewMap) {
					((PageViewMap)toppage).drawDriverRoute(locarray.getDouble(0), locarray.getDouble(1));
				}
				isToast = false;
			} else {
				toastText = json.getString("errormessage");
			}
		} catch (JSONException e) {
			// A missing key or array index anywhere above, including errormessage, ends up here.
			toastText = "上传测试用GPS信息到服务器返回参数错";
		}
		toast();
	}
}
