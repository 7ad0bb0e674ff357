// Stand-in for the Tencent vector map SDK (a renderer, not rebuilt): a marker on a TencentMap. Safe to move from any thread: it only asks the map to redraw.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public final class Marker {
	private final TencentMap map;
	private final String id;
	private volatile LatLng position;
	public final BitmapDescriptor icon;
	public final float anchorU, anchorV;
	private volatile float rotateAngle;
	private boolean naviState;

	public Marker(TencentMap map, String id, MarkerOptions options) {
		this.map = map;
		this.id = id;
		position = options.position;
		icon = options.icon;
		anchorU = options.anchorU;
		anchorV = options.anchorV;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		map.getMapView().postInvalidate();
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setRotateAngle(float angle) {
		rotateAngle = angle;
		map.getMapView().postInvalidate();
	}

	public void setNaviState(boolean naviState) {
		this.naviState = naviState;
	}

	public boolean isNaviState() {
		return naviState;
	}

	/** No info windows are shown here. */
	public void setInfoWindowEnable(boolean enable) {
	}

	public void remove() {
		map.remove(this);
	}
}
