/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any registry):
 * the overlay that marks the user's position.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public LocationData getMyLocation() {
		return data;
	}
}
