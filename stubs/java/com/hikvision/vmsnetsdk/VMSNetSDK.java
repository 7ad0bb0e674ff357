// Stand-in for the video platform SDK (a device platform, not rebuilt): a login gives a session for
// any filled-in address, user and password; stream addresses are made from the platform address and
// the camera; recorders' own logins are not known here (getDeviceInfo answers false).
package com.hikvision.vmsnetsdk;

import java.util.UUID;

public class VMSNetSDK {
	private static final VMSNetSDK instance = new VMSNetSDK();

	public static VMSNetSDK getInstance() {
		return instance;
	}

	public boolean login(String servAddr, String userName, String password, int lineID, String mac, ServInfo servInfo) {
		if (isEmpty(servAddr) || isEmpty(userName) || isEmpty(password) || servInfo == null) {
			return false;
		}
		servInfo.sessionID = UUID.nameUUIDFromBytes((servAddr + "/" + userName + "/" + System.nanoTime()).getBytes()).toString();
		return true;
	}

	public boolean logout(String servAddr, String sessionID, String mac) {
		return !isEmpty(sessionID);
	}

	public boolean getDeviceInfo(String servAddr, String sessionID, String deviceID, DeviceInfo deviceInfo) {
		return false;
	}

	/** streamType 0 is the main stream (url1), others the sub stream (url2). */
	public boolean getRealPlayURL(String servAddr, String sessionID, String cameraID, int streamType, RealPlayURL url) {
		if (isEmpty(servAddr) || isEmpty(sessionID) || isEmpty(cameraID) || url == null) {
			return false;
		}
		url.url1 = "rtsp://" + servAddr + "/realplay/" + cameraID + "/main";
		url.url2 = "rtsp://" + servAddr + "/realplay/" + cameraID + "/sub";
		return true;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
