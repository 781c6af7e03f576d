/*
 * Stand-in for the Baidu map SDK (a route-search server, not served by any registry):
 * answers a driving search with a direct route from the start node to the end node, through the
 * listener on the main thread, as the real search answers from its server.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {

	/** Baidu's code for a start or end that it cannot place. */
	static final int ERROR_ROUTE_ADDR = 4;

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/** The stand-in knows one route between two points, whatever the policy. */
	public int setDrivingPolicy(int policy) {
		return 0;
	}

	/** Nodes without a point can't be placed (the stand-in looks up no city or name). */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final boolean placed = start.pt != null && end.pt != null;
		final MKDrivingRouteResult result = placed ? new MKDrivingRouteResult(new MKRoutePlan(new MKRoute(start.pt, end.pt))) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result, placed ? 0 : ERROR_ROUTE_ADDR);
			}
		});
		return 0;
	}
}
