/*
 * Receives the Messages that request tasks send back and routes each one by its what code to a new
 * Handle* object, which gets the reply text. The single instance is bound to the main looper, so
 * handleMessage runs on the UI thread whichever thread sent the message. Codes not listed in the
 * switch are dropped without any handling.
 */
package com.selrito.daijia.customer2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selrito.android.application.HandleAction;
import com.selrito.daijia.customer2.task.HandleBaiduLocation;
import com.selrito.daijia.customer2.task.HandleGPStest;
import com.selrito.daijia.customer2.task.HandleHistory;
import com.selrito.daijia.customer2.task.HandleLogin;
import com.selrito.daijia.customer2.task.HandleLogout;
import com.selrito.daijia.customer2.task.HandleOneClickOrder;
import com.selrito.daijia.customer2.task.HandleOnlineOrder;
import com.selrito.daijia.customer2.task.HandleRegister;
import com.selrito.daijia.customer2.task.HandleSaveSetting;
import com.selrito.daijia.customer2.task.HandleUpgrade;
import com.selrito.httpRequest.HttpRequester;

/**
 * 在主线程上把各任务的结果按Message.what交给对应的Handle*处理。
 */
public class HandlerCustomer2 extends Handler {

	/**
	 * Tests clear this field by name through reflection after each case, so renaming it breaks
	 * them.
	 */
	private static HandlerCustomer2 instance = null;

	private HandlerCustomer2() {
		super(Looper.getMainLooper());
	}

	public static HandlerCustomer2 getInstance() {
		if (instance == null) {
			instance = new HandlerCustomer2();
		}
		return instance;
	}

	@Override
	public void handleMessage(Message msg) {
		HandleAction action;
		switch (msg.what) {
		case HttpRequester.MESSAGE_WHAT_LOGIN:
			action = new HandleLogin(); break;
		case HttpRequester.MESSAGE_WHAT_LOGOUT:
			action = new HandleLogout(); break;
		case HttpRequester.MESSAGE_WHAT_REGISTER:
			action = new HandleRegister(); break;
		case HttpRequester.MESSAGE_WHAT_GPS_TEST:
			action = new HandleGPStest(); break;
		case HttpRequester.MESSAGE_WHAT_UPGRADE:
			action = new HandleUpgrade(); break;
		case HttpRequester.MESSAGE_WHAT_DAIJIA_ORDER_LIST:
			action = new HandleHistory(); break;
		case HttpRequester.MESSAGE_WHAT_DAIJIA_ONECLICK_ORDER:
			action = new HandleOneClickOrder(); break;
		case HttpRequester.MESSAGE_WHAT_DAIJIA_ONLINE_ORDER:
			action = new HandleOnlineOrder(); break;
		case HttpRequester.MESSAGE_WHAT_DAIJIA_SAVE_SETTING:
			action = new HandleSaveSetting(); break;
		case HttpRequester.MESSAGE_WHAT_DAIJIA_DRIVER_BDLOCATION:
			action = new HandleBaiduLocation(); break;
		default:
			return;
		}
		// A fresh Handle* is made for each message, so none of them keeps state between replies.
		// The reply is read from the Bundle under KEY_RESULT_VALUE, and it is null if the sender
		// did not put it there.
		action.handle(msg.getData().getString(HttpRequester.KEY_RESULT_VALUE));
	}
}
