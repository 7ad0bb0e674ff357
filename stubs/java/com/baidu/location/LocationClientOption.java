// Stand-in for the Baidu location SDK (a device, not rebuilt): how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
	public static final int GpsFirst = 1;
	public static final int NetWorkFirst = 2;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int millis) {
	}

	public void setProdName(String name) {
	}

	public void setPriority(int priority) {
	}

	public void disableCache(boolean disable) {
	}
}
