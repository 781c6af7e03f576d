/*
 * Uploads each Baidu location fix, with the phone stored under PHONE_NUM, by starting a
 * TaskGPStest whose reply goes to HandlerCustomer2.
 */
package com.selrito.daijia.customer2.locate;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.selrito.android.application.JujuPreference;
import com.selrito.daijia.customer2.HandlerCustomer2;
import com.selrito.daijia.customer2.task.TaskGPStest;

/**
 * 把百度定位的每个结果连同本机保存的手机号上传到服务器。
 */
public class LocListenerGPStestBD implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
		JujuPreference jPref = JujuPreference.getInstance();
		// This is null when no phone has been saved, and the upload is started with it anyway.
		String phone=jPref.getString("PHONE_NUM", null);
		TaskGPStest task=new TaskGPStest(HandlerCustomer2.getInstance());
		task.execute(phone,
				Double.toString(location.getLongitude()),
				Double.toString(location.getLatitude()),
				"baidu - - "+location.getDerect()+" - "+location.getAddrStr()
				);
	}

}
