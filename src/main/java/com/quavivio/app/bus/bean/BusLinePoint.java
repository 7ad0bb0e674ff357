package com.quavivio.app.bus.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A point of a line's path.
 */
public class BusLinePoint implements Serializable {
	public double lng;
	public double lat;

	public BusLinePoint() {
	}

	public BusLinePoint(JSONObject json) {
		lng = json.optDouble("lng");
		lat = json.optDouble("lat");
	}
}
