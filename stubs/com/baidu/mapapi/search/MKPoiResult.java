/*
 * Stand-in for the Baidu map SDK (a route-search server, not served by any registry):
 * a result type of MKSearchListener that the stand-in never produces.
 */
package com.baidu.mapapi.search;

public class MKPoiResult {
}
