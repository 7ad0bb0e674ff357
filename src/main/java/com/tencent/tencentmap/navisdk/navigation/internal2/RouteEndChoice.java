/*
 * Poi used as a route-end candidate, with a flag for city entries.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public class RouteEndChoice extends Poi {
	public boolean isCity = false;
}
