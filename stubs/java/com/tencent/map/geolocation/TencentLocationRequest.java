// Stand-in for the Tencent location SDK (a device, not rebuilt): how often and how much to locate.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	public static final int REQUEST_LEVEL_GEO = 0;
	public static final int REQUEST_LEVEL_POI = 4;

	private long interval = 10000;
	private int requestLevel = REQUEST_LEVEL_GEO;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public TencentLocationRequest setRequestLevel(int requestLevel) {
		this.requestLevel = requestLevel;
		return this;
	}
}
