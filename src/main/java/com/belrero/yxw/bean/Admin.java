package com.belrero.yxw.bean;

/**
 * The role of this device, as HttpManager.isAdmin gives it: 0 full rights, 1 video, 2 monitoring,
 * other values none. url is the monitoring page.
 */
public class Admin {
	private int user_role_type;
	private String url;

	public int getUser_role_type() {
		return user_role_type;
	}

	public String getUrl() {
		return url;
	}
}
