/*
 * Holds the user name, password and server address that VideoLogIn reads through static getters
 * when logging in to the video service.
 */
package com.belrero.yxw.fragment.video;

//VSM 信息
public class VideoAdmin {
	private static String username = "admin";
	private static String passwd = "YOUR_PASSWORD";
	private static String addressIp = "http://203.0.113.10:81";	
 
	public static String getUsername() {
		return username;
	}
	public static String getPasswd() {
		return passwd;
	}
	public static String getAddressIp() {
		return addressIp;
	}
}
