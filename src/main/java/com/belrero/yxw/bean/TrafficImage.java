/*
 * Describes one traffic camera as a map marker. It holds identifiers, name, district and device
 * name, plus web, mobile-web and phone image URLs, each with an expiry string, and optional
 * live-video data. Two setters also write into the inherited Marker state. The marker's id and url
 * therefore stay in step with the camera fields only when those setters are used.
 */
package com.belrero.yxw.bean;

import com.belrero.yxw.map.cluster.Marker;

/**
 * Extending Marker lets a camera be passed wherever a Marker is expected. Fields added here reach
 * the marker's own state only through setCameraId and setIphoneURL.
 */
public class TrafficImage extends Marker {
	private String orderId;
	private String roadId;
	private String cameraId;
	private String cameraName;
	private String webURL;
	private String district;
	private String webURLExpiredTime;
	private String wapURL;
	private String wapURLExpiredTime;
	private String iphoneURL;
	private String iphoneURLExpiredTime;
	private String devName;
	/**
	 * As an int this defaults to 0 until set, and any value is stored as given.
	 */
	private int has_video;// 是否有实时流视频数据（1、有，0、无）
	private String video_url;// 实时流回放视频地址
	private String video_name;// 实时流视频帧截图地址

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public int getHas_video() {
		return has_video;
	}

	public void setHas_video(int has_video) {
		this.has_video = has_video;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRoadId() {
		return roadId;
	}

	public void setRoadId(String roadId) {
		this.roadId = roadId;
	}

	public String getCameraId() {
		return cameraId;
	}

	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
		// Copies the camera id into the inherited marker id, so the two match after this call.
		setId(cameraId);
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getWebURLExpiredTime() {
		return webURLExpiredTime;
	}

	public void setWebURLExpiredTime(String webURLExpiredTime) {
		this.webURLExpiredTime = webURLExpiredTime;
	}

	public String getWapURL() {
		return wapURL;
	}

	public void setWapURL(String wapURL) {
		this.wapURL = wapURL;
	}

	public String getWapURLExpiredTime() {
		return wapURLExpiredTime;
	}

	public void setWapURLExpiredTime(String wapURLExpiredTime) {
		this.wapURLExpiredTime = wapURLExpiredTime;
	}

	public String getIphoneURL() {
		return iphoneURL;
	}

	public void setIphoneURL(String iphoneURL) {
		this.iphoneURL = iphoneURL;
		// Builds the marker url from the current cameraId, so setCameraId must run first. With
		// cameraId "17" and iphoneURL "u" the url is "17,u"; if cameraId was never set, the text
		// starts with "null,".
		setUrl(cameraId + "," + iphoneURL);
	}

	public String getIphoneURLExpiredTime() {
		return iphoneURLExpiredTime;
	}

	public void setIphoneURLExpiredTime(String iphoneURLExpiredTime) {
		this.iphoneURLExpiredTime = iphoneURLExpiredTime;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	@Override
	public String toString() {
		// Prints only this class's fields; values set through setId and setUrl are not included.
		return "TrafficImage [orderId=" + orderId + ", roadId=" + roadId
				+ ", cameraId=" + cameraId + ", cameraName=" + cameraName
				+ ", webURL=" + webURL + ", district=" + district
				+ ", webURLExpiredTime=" + webURLExpiredTime + ", wapURL="
				+ wapURL + ", wapURLExpiredTime=" + wapURLExpiredTime
				+ ", iphoneURL=" + iphoneURL + ", iphoneURLExpiredTime="
				+ iphoneURLExpiredTime + ", devName=" + devName
				+ ", has_video=" + has_video + ", video_url=" + video_url + "]";
	}

}
