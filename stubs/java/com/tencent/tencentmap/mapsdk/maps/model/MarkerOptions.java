// Stand-in for the Tencent vector map SDK (a renderer, not rebuilt): what addMarker puts on the map.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon;
	float anchorU = 0.5f, anchorV = 1f;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}
}
