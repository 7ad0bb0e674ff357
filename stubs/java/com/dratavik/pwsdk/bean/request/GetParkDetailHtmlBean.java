// Stand-in for the parking SDK PWSDK's Java part (not served): the form of a park detail-page request (each field is a form key).
package com.dratavik.pwsdk.bean.request;

public class GetParkDetailHtmlBean extends CommonRequestBean {
	private String accessToken;
	private String longitude;
	private String latitude;
	private String userid;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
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

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
