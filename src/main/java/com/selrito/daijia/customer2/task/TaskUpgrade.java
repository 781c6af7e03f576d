/*
 * Prepares an APK upgrade off the UI thread, then reports the result back on it. doInBackground
 * configures an Updater from four strings (current version, top version, server path, APK name)
 * and records readyUpdate's outcome in arg1. onPostExecute turns that into a "status" value; when
 * the upgrade is ready it first stores IS_LOGIN as false and starts the install. It then tags the
 * message as an upgrade result before passing it to Task.
 */
package com.selrito.daijia.customer2.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selrito.android.application.JujuPreference;
import com.selrito.android.application.Task;
import com.selrito.android.application.Updater;
import com.selrito.httpRequest.HttpRequester;

import java.io.IOException;
import java.net.MalformedURLException;

public class TaskUpgrade extends Task {
	/**
	 * The preference key cleared before installing.
	 */
	private static final String IS_LOGIN = "IS_LOGIN";
	/**
	 * Created in doInBackground and read in onPostExecute, so it stays null if the background step
	 * never ran.
	 */
	private Updater updater;
	private Context context;
	
	public TaskUpgrade(Handler handler, Context context) {
		super(handler);
		this.context = context;
	}
	
	@Override
	protected Message doInBackground(String... params) {
		updater = new Updater();
		// Float.parseFloat throws an uncaught NumberFormatException for a version string that is
		// not a number, e.g. "v1".
		updater.setVersion_current(Float.parseFloat(params[0]));
		updater.setVersion_top(Float.parseFloat(params[1]));
		updater.setPath_server(params[2]);
		updater.setApk_name(params[3]);
		Message msg = new Message();
		// arg1 ends as 1 when ready and -1 when not, and stays 0 after an exception, with an
		// errormessage added.
		try {
			boolean succeed = updater.readyUpdate();
			if(succeed) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = -1;
			}
		} catch (MalformedURLException e) {
			addValue(msg, "errormessage", "解析服务器地址错误");
		} catch (IOException e) {
			addValue(msg, "errormessage", "读取服务器数据错误");
		}
		return msg;
	}
	
	@Override
	protected void onPostExecute(final Message msg) {
		// Only arg1 == 1 with an Updater and a context leads to install; -1 and 0 both report
		// "failed".
		if(updater != null && msg.arg1 == 1 && context != null) {
			/*
			 * 升级之前,置状态为"未登录",
			 * 然后安装升级APK
			 */
			JujuPreference.getInstance().putBoolean(IS_LOGIN, false);
			// The status is added after the login flag is cleared and before notifyInstall.
			addValue(msg, "status", "success");
			updater.notifyInstall(context);
		} else {
			addValue(msg, "status", "failed");
		}
		// what is set on both outcomes, just before the message is handed to Task's onPostExecute.
		msg.what = HttpRequester.MESSAGE_WHAT_UPGRADE;
		super.onPostExecute(msg);
	}
}
