package com.belrero.yxw.bean;

import com.belrero.yxw.map.cluster.Marker;
import com.dratavik.pwsdk.bean.info.GeoInfo;

/**
 * A car park from the parking SDK as a map marker: its name and the SDK's point (Baidu
 * coordinates), which the park's pop view is asked for.
 */
public class ParkDataBean extends Marker {
	private String name;
	private GeoInfo geoInfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GeoInfo getGeoInfo() {
		return geoInfo;
	}

	public void setGeoInfo(GeoInfo geoInfo) {
		this.geoInfo = geoInfo;
	}
}
