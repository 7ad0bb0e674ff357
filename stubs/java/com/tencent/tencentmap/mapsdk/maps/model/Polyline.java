// Stand-in for the Tencent vector map SDK (a renderer, not rebuilt): a line on a TencentMap.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final TencentMap map;
	public final List<LatLng> points;

	public Polyline(TencentMap map, PolylineOptions options) {
		this.map = map;
		points = new ArrayList<LatLng>(options.points);
	}

	public void remove() {
		map.remove(this);
	}
}
