/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any registry):
 * keeps the centre and zoom level that the app sets on its MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	GeoPoint center;
	float zoom;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public float setZoom(float level) {
		zoom = Math.max(3, Math.min(19, level));
		return zoom;
	}

	/** Zooms out one level for each doubling of the span past about 0.005 degrees. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int span = Math.max(latSpanE6, lonSpanE6);
		float level = 19;
		for (int fits = 5000; fits < span; fits *= 2) {
			level--;
		}
		setZoom(level);
	}
}
