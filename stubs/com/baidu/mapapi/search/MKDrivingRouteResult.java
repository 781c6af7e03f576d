/*
 * Stand-in for the Baidu map SDK (a route-search server, not served by any registry):
 * a route search's plans.
 */
package com.baidu.mapapi.search;

import java.util.Arrays;
import java.util.List;

public class MKDrivingRouteResult {

	private final List<MKRoutePlan> plans;

	MKDrivingRouteResult(MKRoutePlan... plans) {
		this.plans = Arrays.asList(plans);
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
