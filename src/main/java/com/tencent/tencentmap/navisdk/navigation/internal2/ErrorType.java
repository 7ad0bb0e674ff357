/*
 * Integer result codes carried by SearchResult: success, network failure, bad data, and start and
 * end too far apart.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public class ErrorType {
	public static final int OK = 0;
	public static final int NET_ERROR = 1;
	public static final int DATA_ERROR = 2;
	/**起终点距离过远*/
	public static final int DISTANCE_TOO_FAR = 3;
}
