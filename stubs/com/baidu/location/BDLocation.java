/*
 * Stand-in for the Baidu location SDK (a device service, not served by any registry):
 * one fix as LocationClient builds it from Android's own location and Geocoder.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float derect;
	private final String addrStr;

	BDLocation(double latitude, double longitude, float derect, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.derect = derect;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The heading in degrees (Baidu's spelling). */
	public float getDerect() {
		return derect;
	}

	/** The address, or null when none was asked for or none was found. */
	public String getAddrStr() {
		return addrStr;
	}
}
