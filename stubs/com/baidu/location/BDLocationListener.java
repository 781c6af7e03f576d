/*
 * Stand-in for the Baidu location SDK (a device service, not served by any registry):
 * the listener that LocationClient hands each fix to.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
