// Stand-in for the video platform SDK (a device platform, not rebuilt): a login session.
package com.hikvision.vmsnetsdk;

public class ServInfo {
	public String sessionID;
}
