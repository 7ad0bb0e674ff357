// Stand-in for the parking SDK PWSDK's Java part (not served): a point, longitude and latitude in degrees as text.
package com.dratavik.pwsdk.bean.info;

public class GeoInfo {
	private final String longitude;
	private final String latitude;

	public GeoInfo(String longitude, String latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
