/*
 * Thin singleton wrapper over the asynchronous AsyncHttpClient. get and post hand the URL,
 * parameters and a response handler, such as HttpHandler, straight to the one shared client, which
 * reports back through the handler's callbacks. The JSON key and status constants match those in
 * HttpRequester.
 */
package com.selrito.httpRequest;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpRequester2 {

	protected AsyncHttpClient httpClient = null;

	protected String STR_URL_MAIN = "http://www.service.example";

	private static HttpRequester2 instance = null;

	protected HttpRequester2() {
		this.httpClient = new AsyncHttpClient();
	}

	public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		this.httpClient.get(url, params, responseHandler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		this.httpClient.post(url, params, responseHandler);
	}

	/**
	 * Creates the instance on the first call, so every later caller shares the same
	 * AsyncHttpClient.
	 */
	public static HttpRequester2 getInstance() {
		if (HttpRequester2.instance == null) {
			HttpRequester2.instance = new HttpRequester2();
		}
		return HttpRequester2.instance;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public static final String MESSAGE_STATUS = "status";
	public static final String MESSAGE_ERROR_CODE = "errorcode";
	public static final String MESSAGE_ERROR_MESSAGE = "errormessage";
	public static final String MESSAGE_SUCCESS_MESSAGE = "succmessage";

	public static final String MESSAGE_STATUS_SUCCESS = "success";
	public static final String MESSAGE_STATUS_FAILED = "failed";
}
