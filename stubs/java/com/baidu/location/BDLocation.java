// Stand-in for the Baidu location SDK (a device, not rebuilt): one position fix.
package com.baidu.location;

public class BDLocation {
	/** The fix came from GPS. */
	public static final int TypeGpsLocation = 61;

	private double latitude;
	private double longitude;
	private int locType = TypeGpsLocation;
	private String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
}
