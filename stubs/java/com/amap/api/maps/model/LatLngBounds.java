// Stand-in for the AMap SDK (a renderer, not rebuilt): a box between two corners.
package com.amap.api.maps.model;

public final class LatLngBounds {
	private final LatLng southwest;
	private final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public boolean contains(LatLng p) {
		return p != null && p.latitude >= southwest.latitude && p.latitude <= northeast.latitude
				&& p.longitude >= southwest.longitude && p.longitude <= northeast.longitude;
	}
}
