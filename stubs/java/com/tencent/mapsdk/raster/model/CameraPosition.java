// Stand-in for the Tencent raster map SDK (a renderer, not rebuilt): where the map looks.
package com.tencent.mapsdk.raster.model;

public final class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
