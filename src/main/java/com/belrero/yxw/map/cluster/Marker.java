package com.belrero.yxw.map.cluster;

import com.amap.api.maps.model.MarkerOptions;
import com.e511map.android.maps.GeoPoint;

/**
 * Something placed on the map: its point, id, picture address and marker options.
 */
public class Marker {
	private GeoPoint coor;
	private String id;
	private String url;
	private MarkerOptions markerOptions;

	public GeoPoint getCoor() {
		return coor;
	}

	public void setCoor(GeoPoint coor) {
		this.coor = coor;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public MarkerOptions getMarkerOptions() {
		return markerOptions;
	}

	public void setMarkerOptions(MarkerOptions markerOptions) {
		this.markerOptions = markerOptions;
	}
}
