package com.belrero.yxw.util;

/**
 * Converts a point from Baidu's BD-09 coordinates to the GCJ-02 coordinates of the app's maps.
 */
public class BDLngLat2GCJLngLat {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * @return {latitude, longitude} in GCJ-02
	 */
	public static double[] bd2gcj(double lat, double lon) {
		double x = lon - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}
}
