// Stand-in for the parking SDK PWSDK's Java part (not served): the form of an access-token request (each field is a form key).
package com.dratavik.pwsdk.bean.request;

public class GetAccessTokenBean extends CommonRequestBean {
	private String appid;
	private String appkey;
	private String label;
	private int sysType;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getSysType() {
		return sysType;
	}

	public void setSysType(int sysType) {
		this.sysType = sysType;
	}
}
