/*
 * Lazily created singleton that starts platform GPS updates. initAppContext must run before
 * initLocationManager with ANDROID_LOCATE, because that case calls getSystemService on the stored
 * context. The two-argument form stores the caller's listener and then delegates to the
 * one-argument form. BAIDU_LOCATE and any other code do nothing.
 */
package com.selrito.location;

import android.content.Context;
import android.location.LocationListener;

public class LocationManager {

	private static LocationManager instance;
	
	private Context appContext;
	private android.location.LocationManager androidManager;
	
	private LocationListener androidListener;
	
	public static final int ANDROID_LOCATE = 0x1;
	public static final int BAIDU_LOCATE = 0x2;
	
	public static LocationManager getInstance() {
		if (null == instance) {
			instance = new LocationManager();
		}
		
		return instance;
	}
	
	public void initAppContext(Context context) {
		this.appContext = context;
	}
	
	public void initLocationManager(int locManager) {
		switch (locManager) {
		case ANDROID_LOCATE:
			// Keeps a listener already set by the two-argument overload and falls back to the
			// logging listener only when none was given.
			if (null == androidListener) {
				androidListener = new LocationListenerCommon();
			}
			androidManager = (android.location.LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
			// Requests GPS fixes at least 10 * 1000 = 10000 ms apart and only after a move of at
			// least 1 metre.
			androidManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 10 * 1000, 1, androidListener);
			
			break;

		case BAIDU_LOCATE:
			break;
			
		default:
			break;
		}
	}
	
	public void initLocationManager(int locManager, LocationListener listener) {
		switch (locManager) {
		case ANDROID_LOCATE:
			androidListener = listener;
			initLocationManager(locManager);
			
			break;
			
		case BAIDU_LOCATE:
			break;

		default:
			break;
		}
	}
	
}
