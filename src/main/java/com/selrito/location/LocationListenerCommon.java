/*
 * Android LocationListener that only writes each callback's arguments to the log under the
 * "android loc" tag and does nothing else with fixes or provider changes.
 */
package com.selrito.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

/**
 * 默认的定位监听
 */
public class LocationListenerCommon implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		Log.i("android loc", "LocationChanged: " + location);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.i("android loc", "ProviderDisabled: " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.i("android loc", "ProviderEnabled: " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// A status change is logged as four lines: a header, then the provider, the numeric status
		// and the extras bundle.
		Log.i("android loc", "StatusChanged: ");
		Log.i("android loc", "provider: " + provider);
		Log.i("android loc", "status: " + status);
		Log.i("android loc", "extras: " + extras);
	}
	
}
