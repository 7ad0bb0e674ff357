// Stand-in for the Tencent vector map SDK (a renderer, not rebuilt): a point in degrees.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
