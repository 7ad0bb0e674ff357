// Stand-in for the Tencent location SDK (a device, not rebuilt): how often and how much to locate.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	public static final int REQUEST_LEVEL_GEO = 0;
	public static final int REQUEST_LEVEL_POI = 4;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	/** Each request gets one fix here, so the interval is not kept. */
	public TencentLocationRequest setInterval(long interval) {
		return this;
	}

	/** Every fix carries the set address, whatever the level. */
	public TencentLocationRequest setRequestLevel(int requestLevel) {
		return this;
	}
}
