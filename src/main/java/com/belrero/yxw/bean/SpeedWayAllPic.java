package com.belrero.yxw.bean;

import com.e511map.android.maps.GeoPoint;

/**
 * A highway camera picture.
 */
public class SpeedWayAllPic {
	private String cameraid;
	private String cameraname;
	private String cameraurl;
	private String roadname;
	private GeoPoint coor;

	public String getCameraid() {
		return cameraid;
	}

	public void setCameraid(String cameraid) {
		this.cameraid = cameraid;
	}

	public String getCameraname() {
		return cameraname;
	}

	public void setCameraname(String cameraname) {
		this.cameraname = cameraname;
	}

	public String getCameraurl() {
		return cameraurl;
	}

	public void setCameraurl(String cameraurl) {
		this.cameraurl = cameraurl;
	}

	public String getRoadname() {
		return roadname;
	}

	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}

	public GeoPoint getCoor() {
		return coor;
	}

	public void setCoor(GeoPoint coor) {
		this.coor = coor;
	}
}
