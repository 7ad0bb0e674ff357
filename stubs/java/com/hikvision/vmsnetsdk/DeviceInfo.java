// Stand-in for the video platform SDK (a device platform, not rebuilt): a recorder's own login.
package com.hikvision.vmsnetsdk;

public class DeviceInfo {
	public String userName;
	public String password;
}
