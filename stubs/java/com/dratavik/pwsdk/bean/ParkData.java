// Stand-in for the parking SDK PWSDK's Java part (not served): a car park handed to the app.
package com.dratavik.pwsdk.bean;

import com.dratavik.pwsdk.bean.info.GeoInfo;

public class ParkData {
	private String name;
	private GeoInfo geoPoint;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GeoInfo getGeoPoint() {
		return geoPoint;
	}

	public void setGeoPoint(GeoInfo geoPoint) {
		this.geoPoint = geoPoint;
	}
}
