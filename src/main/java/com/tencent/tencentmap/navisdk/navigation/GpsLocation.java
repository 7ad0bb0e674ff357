package com.tencent.tencentmap.navisdk.navigation;

/**
 * A position fix handed to NavigationManager.setGpsPoint: degrees, metres, bearing in degrees,
 * speed and time as the location source gives them.
 */
public class GpsLocation {
	public double latitude;
	public double longitude;
	public int accuracy;
	public float direction;
	public float velocity;
	public int time;
}
