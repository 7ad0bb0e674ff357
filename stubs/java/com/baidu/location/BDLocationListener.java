// Stand-in for the Baidu location SDK (a device, not rebuilt): receives position fixes.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	/** Places near the fix; this stand-in finds none, so it never calls it. */
	default void onReceivePoi(BDLocation location) {
	}
}
