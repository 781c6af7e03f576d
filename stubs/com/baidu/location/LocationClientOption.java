/*
 * Stand-in for the Baidu location SDK (a device service, not served by any registry):
 * the client's options. The stand-in always reads the GPS fix as Android gives it (no Baidu
 * coordinate offset, no cache, no POI search), so only the address type and the scan span act.
 */
package com.baidu.location;

public class LocationClientOption {

	String addrType;
	int scanSpan;

	/** "all" asks for the address of each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** Milliseconds between fixes while the client is started; under 1000 gives one fix. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setCoorType(String coorType) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setPriority(int priority) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void setPoiDistance(float poiDistance) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}
}
