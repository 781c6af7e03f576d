/*
 * Stand-in for the Baidu map SDK (a route-search server, not served by any registry):
 * one plan of a search result: its routes.
 */
package com.baidu.mapapi.search;

import java.util.Arrays;
import java.util.List;

public class MKRoutePlan {

	private final List<MKRoute> routes;

	MKRoutePlan(MKRoute... routes) {
		this.routes = Arrays.asList(routes);
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
