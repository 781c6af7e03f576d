package com.selrito.location.baidu;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 默认的百度定位监听
 */
public class LocationListenerNormal implements BDLocationListener {

	/**
	 * Only logs under the tag "baidu loc"; nothing is stored or forwarded.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.i("baidu loc", "ReceiveLocation: " + location.getLongitude() + "," + location.getLatitude() + " "
				+ location.getAddrStr());
	}

}
