// Stand-in for the parking SDK PWSDK's Java part (not served): a car park in a park-list reply (each field is a JSON key).
package com.dratavik.pwsdk.bean.info;

public class ParkInfo {
	private String name;
	private String longitude;
	private String latitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
