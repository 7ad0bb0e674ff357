package com.belrero.yxw.model;

/**
 * A traffic camera: its id, name and the address of its current picture.
 */
public class CCTVMDL {
	private String cameraId;
	private String cameraName;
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

	public String getIphoneURL() {
		return iphoneURL;
	}

	public void setIphoneURL(String iphoneURL) {
		this.iphoneURL = iphoneURL;
	}
}
