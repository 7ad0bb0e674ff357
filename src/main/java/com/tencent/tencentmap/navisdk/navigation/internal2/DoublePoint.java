package com.tencent.tencentmap.navisdk.navigation.internal2;

/**
 * A point in degrees: x is the longitude, y the latitude.
 */
public class DoublePoint {
	public double x;
	public double y;

	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
