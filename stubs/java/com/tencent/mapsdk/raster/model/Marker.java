// Stand-in for the Tencent raster map SDK (a renderer, not rebuilt): a marker on a TencentMap.
package com.tencent.mapsdk.raster.model;

import com.tencent.tencentmap.mapsdk.map.TencentMap;

public final class Marker {
	private final TencentMap map;
	private final MarkerOptions options;
	private LatLng position;

	public Marker(TencentMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
		position = options.getPosition();
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		map.redraw();
	}

	public void remove() {
		map.removeMarker(this);
	}

	public void hideInfoWindow() {
		map.hideInfoWindow(this);
	}

	/** Draws this marker above the others. */
	public void set2Top() {
		map.bringToTop(this);
	}
}
