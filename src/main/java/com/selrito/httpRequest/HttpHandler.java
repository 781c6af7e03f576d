/*
 * Response handler for the asynchronous HTTP client. It shows an optional progress dialog when a
 * request starts and records the failure text on error. In onFinish it dismisses the dialog and
 * toasts the recorded text, if there is any.
 */
package com.selrito.httpRequest;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.selrito.android.application.Toaster;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class HttpHandler extends AsyncHttpResponseHandler {
	protected boolean isToast = false;
	protected String toastText;
	protected ProgressDialog progress;

	public HttpHandler(){
		super();
	}

	public HttpHandler(ProgressDialog progress){
		super();
		this.progress = progress;
	}

	@Override
	public void onStart() {
		if(progress != null) progress.show();
	}

	@Override
	public void onFailure(Throwable e, String responseBody) {
		isToast = true;
		toastText = e.toString();
	}

	@Override
	public void onFinish() {
		if(progress != null){
			progress.dismiss();
			// Cleared so a repeated onFinish does not dismiss the same dialog twice.
			progress = null;
		}
		if(isToast && !TextUtils.isEmpty(toastText)){
			Toaster.getInstance().toast(toastText);
		}
	}
}
