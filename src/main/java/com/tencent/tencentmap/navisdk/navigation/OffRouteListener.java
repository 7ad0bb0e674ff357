package com.tencent.tencentmap.navisdk.navigation;

/**
 * Told when the vehicle has left the route.
 */
public interface OffRouteListener {
	void onOffRoute();
}
