/*
 * Builds the customer app's service calls. Each post* method turns its arguments into form fields,
 * led by an action name, and posts them to the service page. It then tags the returned Message
 * with the matching MESSAGE_WHAT code so HandlerCustomer2 can route it. getBaiduDriverLocation
 * instead GETs one driver's record from the LBS endpoint. All URLs are fixed once, when the single
 * instance is built, from system properties or the inherited defaults.
 */
package com.selrito.daijia.customer2;

import android.net.Uri;
import android.os.Message;

import com.selrito.httpRequest.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户端调用代驾服务的接口: 每个请求的Message.what设为对应的MESSAGE_WHAT_*
 * (请求失败时也一样), 由HandlerCustomer2交给相应的Handle*。
 * 系统属性daijia.service与daijia.lbs可把服务和代驾员位置查询指向其他主机。
 */
public class HttpRequesterCustomer2 extends HttpRequester {

	//百度LBS云: 按id查询代驾员位置
	protected String STR_URL_LBS = "http://api.map.baidu.com/geodata/v3/poi/detail";

	private static HttpRequesterCustomer2 instance = null;

	private HttpRequesterCustomer2() {
		super();
		// The properties are read only in this constructor, so a changed daijia.service takes
		// effect only once the instance is made anew.
		STR_URL_MAIN = System.getProperty("daijia.service", STR_URL_MAIN);
		// The page path is appended after the override; e.g. a daijia.service value H gives
		// H/daijiadriver_ajax.aspx.
		STR_URL_PRE = STR_URL_MAIN + "/daijiadriver_ajax.aspx";
		STR_URL_LBS = System.getProperty("daijia.lbs", STR_URL_LBS);
	}

	public static HttpRequesterCustomer2 getInstance() {
		if (instance == null) {
			instance = new HttpRequesterCustomer2();
		}
		return instance;
	}

	public Message postLogin(String phone, String password) {
		return send(MESSAGE_WHAT_LOGIN, "login", "phone", phone, "password", password);
	}

	public Message postLogout() {
		return send(MESSAGE_WHAT_LOGOUT, "logout");
	}

	public Message postRegister(String phone, String password) {
		return send(MESSAGE_WHAT_REGISTER, "register", "phone", phone, "password", password);
	}

	public Message postSaveCustomerName(String name, String phone) {
		return send(MESSAGE_WHAT_DAIJIA_SAVE_SETTING, "savesetting", "name", name, "phone", phone);
	}

	public Message postOneClickOrder(String shopid, String address, String longitude, String latitude, String phone) {
		return send(MESSAGE_WHAT_DAIJIA_ONECLICK_ORDER, "oneclickorder", "shopid", shopid, "address", address,
				"longitude", longitude, "latitude", latitude, "phone", phone);
	}

	public Message postOnlineOrder(String shopid, String driver_count, String customername, String customertel,
			String location_from, String location_to, String username, String usertel, String note,
			String minutes2order, String longitude, String latitude) {
		return send(MESSAGE_WHAT_DAIJIA_ONLINE_ORDER, "onlineorder", "shopid", shopid, "driver_count", driver_count,
				"customername", customername, "customertel", customertel, "location_from", location_from,
				"location_to", location_to, "username", username, "usertel", usertel, "note", note,
				"minutes2order", minutes2order, "longitude", longitude, "latitude", latitude);
	}

	public Message postOrderlist(String page, String rows) {
		return send(MESSAGE_WHAT_DAIJIA_ORDER_LIST, "orderlist", "page", page, "rows", rows);
	}

	public Message postLocate(String phone, String longitude, String latitude, String note) {
		return send(MESSAGE_WHAT_GPS_TEST, "gpstest", "phone", phone, "longitude", longitude, "latitude", latitude,
				"note", note);
	}

	public Message getBaiduDriverLocation(String bdlbsid) {
		// Uri.encode escapes the id so characters such as & or spaces cannot break the query
		// string.
		Message msg = get(STR_URL_LBS + "?id=" + Uri.encode(bdlbsid));
		msg.what = MESSAGE_WHAT_DAIJIA_DRIVER_BDLOCATION;
		return msg;
	}

	/** 以action和成对的参数名与值提交表单 */
	private Message send(int what, String action, String... pairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", action));
		// pairs alternates names and values, and an odd-length array throws
		// ArrayIndexOutOfBoundsException. E.g. send(w, "login", "phone", p, "password", s) yields
		// the fields action=login, phone=p and password=s.
		for (int i = 0; i < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		Message msg = post(STR_URL_PRE, params);
		msg.what = what;
		return msg;
	}
}
