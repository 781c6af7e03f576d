/*
 * Stand-in for the Baidu map SDK (a map renderer, not served by any registry):
 * the engine handle that the app creates once and hands to MKSearch. The stand-in's map and
 * search need no engine, so it holds nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}
}
