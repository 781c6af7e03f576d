/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any registry):
 * the user's position that MyLocationOverlay marks.
 */
package com.baidu.mapapi.map;

public class LocationData {

	public double latitude;
	public double longitude;
	public float direction;
}
