/*
 * Singleton wrapper around the Baidu LocationClient. initClientOption and init must both run
 * before the first registerLocationListener, because that call builds the client once from the
 * stored context and option. Option changes made later are not applied to a client that already
 * exists. start, stop, requestLocation and unRegisterLocationListener all call the client, so they
 * need an earlier registration. A location stored with setLastKnownLocation takes precedence over
 * the client's own last fix.
 */
package com.selrito.location.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {

	private static LocationManager instance;
	
	private LocationClient mLocationClient;
	private LocationClientOption clientOption;
	private BDLocationListener listener;
	private Context context;

	private LocationManager() {
		
	}
	
	public static LocationManager getInstance() {
		if (null == instance) {
			instance = new LocationManager();
		}
		
		return instance;
	}
	
	public void initClientOption(String coorType, int scanSpan) {
		this.clientOption = new LocationClientOption();

		clientOption.setOpenGps(true);// 是否打开gps进行定位
		clientOption.setPriority(1);// 设置定位优先级
		clientOption.setAddrType("all"); // 返回的定位结果包含地址信息
		clientOption.setCoorType(coorType); // 返回的定位结果的坐标类型
		clientOption.setScanSpan(scanSpan); // 设置发起定位请求的间隔时间
		clientOption.disableCache(true); // 禁止启用缓存定位 
		clientOption.setPoiNumber(5); // 最多返回POI个数 
		clientOption.setPoiDistance(500); // poi查询距离
		clientOption.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息     
	}
	
	public void init(Context context) {
		this.context = context;
	}
	
	public void registerLocationListener() {
		registerLocationListener(new LocationListenerNormal());
	}
	
	/**
	 * Overwrites the remembered listener, so if several are registered, unRegisterLocationListener
	 * removes only the latest one.
	 */
	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
		if (null == mLocationClient) {
			mLocationClient = new LocationClient(context);
		    mLocationClient.setLocOption(clientOption);
		}
		mLocationClient.registerLocationListener(listener); 
	}
	
	/**
	 * Does nothing when no listener was ever registered. The field keeps the listener after
	 * removal, so a second call removes it again.
	 */
	public void unRegisterLocationListener() {
		if (null != listener) {
			mLocationClient.unRegisterLocationListener(listener);
		}
	}
	
	public int requestLocation() {
		return mLocationClient.requestLocation();
	}
	
	public void start() {
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}
	
	public void stop() {
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}
	
	private BDLocation lastKnownLocation;
	public BDLocation getLastKnownLocation() {
		// Falls back in order: the stored location, then the client's last fix if a client exists,
		// otherwise null.
		return null != lastKnownLocation ? lastKnownLocation : null != mLocationClient ? mLocationClient.getLastKnownLocation() : null;
	}
	public void setLastKnownLocation (BDLocation location) {
		this.lastKnownLocation = location;
	}
	
	/**
	 * Coordinate type string meant for the coorType argument of initClientOption.
	 */
	public static final String COORTYPE_BD09LL = "bd09ll";
	public static final int CLIENT_OPTION_BD09LL_500 = 0x1;
	public static final int CLIENT_OPTION_BD09LL_15000 = 0x2;
	
}
