/*
 * Stand-in for the Baidu map SDK (a route-search server, not served by any registry):
 * one route, from its start point to its end point.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {

	private final GeoPoint start;
	private final GeoPoint end;

	MKRoute(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	@Override
	public String toString() {
		return "MKRoute " + start.getLatitudeE6() + "," + start.getLongitudeE6() + " -> " + end.getLatitudeE6() + ","
				+ end.getLongitudeE6();
	}
}
