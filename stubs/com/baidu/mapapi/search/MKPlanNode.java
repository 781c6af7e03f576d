/*
 * Stand-in for the Baidu map SDK (a route-search server, not served by any registry):
 * a route's start or end.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {

	public GeoPoint pt;
}
