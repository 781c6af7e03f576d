/*
 * Performs blocking form POSTs and GETs and packs each outcome into an android.os.Message. The
 * message's what holds the HTTP status code, or 0 on failure, and its bundle holds the body under
 * KEY_RESULT_VALUE. One lazily created instance owns a pooled, thread-safe Apache client with
 * short timeouts: post uses that client, while get builds and shuts down its own client on each
 * call. Exceptions become fixed Chinese error texts, which createMessage wraps as JSON with status
 * "failed". The request-type codes and JSON keys are constants shared with callers.
 */
package com.selrito.httpRequest;

import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {

	/**
	 * Shared by every post call and built once in the constructor with the connection pool and
	 * timeouts below.
	 */
	protected HttpClient instanceHttpClient = null;

	protected String STR_URL_MAIN = "http://www.service.example";
	protected String STR_URL_PRE = "http://www.service.example/daijiadriver_ajax.aspx";

	private static HttpRequester instance = null;

	/**
	 * Protected, so instances come only from getInstance or subclasses.
	 */
	protected HttpRequester() {
		HttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_0);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(httpParams, true);
		HttpProtocolParams.setUserAgent(httpParams, "appclient android");

		// A pooled connection may take up to 1000 ms to lease (ConnectionPoolTimeoutException), a
		// connect up to 2000 ms (ConnectTimeoutException) and a read up to 4000 ms
		// (SocketTimeoutException).
		ConnManagerParams.setTimeout(httpParams, 1000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
		HttpConnectionParams.setSoTimeout(httpParams, 4 * 1000);

		// Registers http on port 80 and https on port 443, so the thread-safe manager can open
		// both kinds of connection.
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schReg);

		this.instanceHttpClient = new DefaultHttpClient(conMgr, httpParams);
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static HttpRequester getInstance() {
		if (HttpRequester.instance == null) {
			HttpRequester.instance = new HttpRequester();
		}
		return HttpRequester.instance;
	}

	/**
	 * Copies the varargs pairs into a list, keeping their order, and delegates; with no pairs the
	 * request sends an empty form body.
	 */
	public synchronized Message post(String url, NameValuePair ... params) {
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		for(NameValuePair p: params){
			formparams.add(p);
		}
		return this.post(url, formparams);
	}

	protected synchronized Message post(String url, List<NameValuePair> params) {
		Message message;
		try {
			// Encodes the pairs as a UTF-8 url-encoded form; for example, a=1 and b="x y" become
			// a=1&b=x+y.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			HttpPost request = new HttpPost(url);
			request.setEntity(entity);
			request.addHeader("User-Agent", "appclient");
			// Turns off Expect: 100-continue for this request, overriding the constructor setting,
			// and the next line puts HTTP/1.0 into the shared client params before each call.
			request.getParams().setBooleanParameter("http.protocol.expect-continue", false);
			this.instanceHttpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_0);
			HttpResponse response = this.instanceHttpClient.execute(request);
			HttpEntity reEntity = response.getEntity();
			// A response with no entity gives a null result; otherwise the body is read fully as
			// UTF-8 text.
			String s = reEntity == null? null : EntityUtils.toString(reEntity, HTTP.UTF_8);
			// Every status, including 4xx and 5xx, passes through as what together with the raw
			// body; only exceptions produce what 0 and error JSON.
			message = this.createMessage(response.getStatusLine().getStatusCode(), s, false);
		} catch (ConnectionPoolTimeoutException e) {
			message = this.createMessage(0, "取出连接超时", true);
		} catch (ConnectTimeoutException e) {
			message = this.createMessage(0, "与服务器建立连接超时", true);
		} catch (SocketTimeoutException e) {
			message = this.createMessage(0, "服务器返回数据超时", true);
		} catch (NoHttpResponseException e) {
			message = this.createMessage(0, "服务器没有响应", true);
		} catch (SocketException e) {
			message = this.createMessage(0, "网络服务连接失败", true);
		} catch (UnsupportedEncodingException e) {
			message = this.createMessage(0, "不支持的字符编码", true);
		} catch (ClientProtocolException e) {
			message = this.createMessage(0, "客户端协议错", true);
		} catch (UnknownHostException e) {
			message = this.createMessage(0, "解析服务器主机名错误", true);
		} catch (IOException e) {
			message = this.createMessage(0, "数据读写错", true);
		} catch (Exception e) {
			message = this.createMessage(0, e.toString(), true);
		}
		return message;
	}

	/**
	 * Uses a new DefaultHttpClient with library defaults, shut down after the call, so the timeouts
	 * and user agent set in the constructor do not apply here.
	 */
	protected synchronized Message get(String url) {
		Message message;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			HttpEntity reEntity = response.getEntity();
			String s = reEntity == null? null : EntityUtils.toString(reEntity, HTTP.UTF_8);
			message = this.createMessage(response.getStatusLine().getStatusCode(), s, false);
		} catch (ConnectionPoolTimeoutException e) {
			message = this.createMessage(0, "取出连接超时", true);
		} catch (ConnectTimeoutException e) {
			message = this.createMessage(0, "与服务器建立连接超时", true);
		} catch (SocketTimeoutException e) {
			message = this.createMessage(0, "服务器返回数据超时", true);
		} catch (SocketException e) {
			message = this.createMessage(0, "网络服务连接失败", true);
		} catch (Exception e) {
			e.printStackTrace();
			String ex = e.toString();
			// Unmapped exceptions whose text mentions a timeout, such as "Read timed out", get one
			// generic retry message; all others keep their toString.
			if(ex.indexOf("Timeout") >= 0 || ex.indexOf("timed out") >= 0){
				message = this.createMessage(0, "服务器响应超时，请确认网络并重试", true);
			}else{
				message = this.createMessage(0, e.toString(), true);
			}
		} finally {
			// Runs after both success and failure, so the per-call client always releases its
			// connections.
			client.getConnectionManager().shutdown();
		}
		return message;
	}

	/**
	 * Puts the status in what and stores a single string under KEY_RESULT_VALUE. For an exception
	 * this is errorJson's output, for example what 0 with
	 * {"status":"failed","errormessage":"..."}. Otherwise it is the raw body, which may be null.
	 */
	protected Message createMessage(int status, String result, boolean isException){
		Message message = Message.obtain();
		message.what = status;

		Bundle data = new Bundle();
		if(isException){
			data.putString(HttpRequester.KEY_RESULT_VALUE, this.errorJson(result));
		}else{
			data.putString(HttpRequester.KEY_RESULT_VALUE, result);
		}
		message.setData(data);
		return message;
	}

	/**
	 * A JSONException can only come from put; it is logged, and whatever was already added is
	 * still serialized.
	 */
	protected String errorJson(String input){
		JSONObject json = new JSONObject();
		try {
			json.put(HttpRequester.MESSAGE_STATUS, HttpRequester.MESSAGE_STATUS_FAILED);
			json.put(HttpRequester.MESSAGE_ERROR_MESSAGE, input);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Builds the reply {"status":"success"}, in the same shape as errorJson but without a message.
	 */
	protected String successJson(){
		JSONObject json = new JSONObject();
		try {
			json.put(HttpRequester.MESSAGE_STATUS, HttpRequester.MESSAGE_STATUS_SUCCESS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public static final String KEY_RESULT_VALUE = "RESULT_VALUE";

	/**
	 * Request-type codes callers can carry in Message.what; createMessage also writes HTTP status
	 * codes and 0 into what, so callers tell them apart by context.
	 */
	public static final int MESSAGE_WHAT_LOGIN = 1;
	public static final int MESSAGE_WHAT_LOGOUT = 2;

	//反馈
	public static final int MESSAGE_WHAT_FEEDBACK = 3;

	//注册
	public static final int MESSAGE_WHAT_REGISTER = 4;

	//定位信息
	public static final int MESSAGE_WHAT_GPS_TEST = 5;
	
	public static final int MESSAGE_WHAT_UPGRADE = 6;

	//司机首页店铺订单状态统计
	public static final int MESSAGE_WHAT_DAIJIA_SHOP_ORDER_STATISTIC = 101;
	//司机首页-接单司机列表
	public static final int MESSAGE_WHAT_DAIJIA_SHOP_DRIVER_LIST = 102;
	//司机首页-下单
	public static final int MESSAGE_WHAT_DAIJIA_ORDER_CREATE = 103;
	//司机首页-下级订单列表
	public static final int MESSAGE_WHAT_DAIJIA_ORDER_LIST = 104;
	//司机首页-订单接单
	public static final int MESSAGE_WHAT_DAIJIA_ORDER_ASSIGN = 105;
	//司机首页-订单完成
	public static final int MESSAGE_WHAT_DAIJIA_ORDER_COMPLETE = 106;
	//司机首页-订单客户端发短信
	public static final int MESSAGE_WHAT_DAIJIA_SMS_CUSTOMER = 107;
	//司机首页-订单司代端发短信
	public static final int MESSAGE_WHAT_DAIJIA_SMS_DRIVER = 108;
	//取消订单
	public static final int MESSAGE_WHAT_DAIJIA_ORDER_CANCEL = 109;
	//司机客户端搜索名字
	public static final int MESSAGE_WHAT_DAIJIA_CUSTOMER_SEARCH = 110;
	//司机客户端助手为客户下订单
	public static final int MESSAGE_WHAT_DAIJIA_CUSTOMER_FILL_IN_NEW = 111;
	//司机客户端-获取离线报单
	public static final int MESSAGE_WHAT_DAIJIA_ORDER_UNASSIGNED = 112;
	//司机客户端-一键代驾接口 
	public static final int MESSAGE_WHAT_DAIJIA_ONECLICK_ORDER = 113;
	//司机客户端-智能代驾接口
	public static final int MESSAGE_WHAT_DAIJIA_ONLINE_ORDER = 114;
	//司机客户端-司机信息
	public static final int MESSAGE_WHAT_DAIJIA_INFO = 115;
	//司机客户端-保存司机基本设置
	public static final int MESSAGE_WHAT_DAIJIA_SAVE_SETTING = 116;
	//司机客户端-保存司机地址
	public static final int MESSAGE_WHAT_DAIJIA_DRIVER_BDLOCATION = 117;


	/**
	 * JSON keys and status values that errorJson and successJson write and that callers read from
	 * replies.
	 */
	public static final String MESSAGE_STATUS = "status";
	public static final String MESSAGE_ERROR_CODE = "errorcode";
	public static final String MESSAGE_ERROR_MESSAGE = "errormessage";
	public static final String MESSAGE_SUCCESS_MESSAGE = "succmessage";

	public static final String MESSAGE_STATUS_SUCCESS = "success";
	public static final String MESSAGE_STATUS_FAILED = "failed";
}
