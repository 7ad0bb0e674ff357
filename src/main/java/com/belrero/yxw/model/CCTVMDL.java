package com.belrero.yxw.model;

import com.e511map.android.maps.GeoPoint;

/**
 * A traffic camera: its id, name, place and the address of its current picture.
 */
public class CCTVMDL {
	private String cameraId;
	private String cameraName;
	private GeoPoint coor;
	private String iphoneURL;

	public String getCameraId() {
		return cameraId;
	}

	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public GeoPoint getCoor() {
		return coor;
	}

	public void setCoor(GeoPoint coor) {
		this.coor = coor;
	}

	public String getIphoneURL() {
		return iphoneURL;
	}

	public void setIphoneURL(String iphoneURL) {
		this.iphoneURL = iphoneURL;
	}
}
