// Stand-in for the Tencent map API SDK (a device, not rebuilt): the device's position, read from the
// JVM setting stubs.location ("lat,lon", default central Shenzhen).
package com.tencent.mapapi.map;

import android.content.Context;
import android.view.View;

public class MyLocationOverlay {

	public MyLocationOverlay(Context context, View mapView) {
	}

	public GeoPoint getMyLocation() {
		String[] at = System.getProperty("stubs.location", "22.543096,114.057865").split(",");
		return new GeoPoint((int) Math.round(Double.parseDouble(at[0].trim()) * 1e6),
				(int) Math.round(Double.parseDouble(at[1].trim()) * 1e6));
	}
}
