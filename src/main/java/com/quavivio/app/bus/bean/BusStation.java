/*
 * Holds one stop (id, name, coordinates, distance and duration text), filled from a JSON object
 * with optional lookups.
 */
package com.quavivio.app.bus.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BusStation implements Serializable {

	private static final long serialVersionUID = -1299138257753372791L;
	public String id;
	public String name;
	public double lng;
	public double lat;
	public String distance;
	public String duration;

	public BusStation() {
	}

	public BusStation(JSONObject jsonObject) throws JSONException {
		id = jsonObject.optString("id");
		name = jsonObject.optString("name");
		// optDouble gives NaN, not 0, when "lng" or "lat" is missing or not a number.
		lng = jsonObject.optDouble("lng");
		lat = jsonObject.optDouble("lat");
		distance = jsonObject.optString("distance");
		duration = jsonObject.optString("duration");
	}
}
