package com.belrero.yxw.bean;

import com.e511map.android.maps.GeoPoint;

/**
 * A road-side guidance screen: its place, name and picture address.
 */
public class InduceCard {
	private GeoPoint coor;
	private String name;
	private String url;

	public GeoPoint getCoor() {
		return coor;
	}

	public void setCoor(GeoPoint coor) {
		this.coor = coor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
