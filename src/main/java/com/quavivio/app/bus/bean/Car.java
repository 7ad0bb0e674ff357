package com.quavivio.app.bus.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A bus on a line: its id and plate, the seconds it needs to the asked station, and the station
 * it is at or has last left (state 1 or 3 at the station, else on the road after it).
 */
public class Car implements Serializable {
	public int carid;
	public String name;
	public long waittime;
	public String staticinRefId;
	public int staticinRefState;

	public Car() {
	}

	public Car(JSONObject json) {
		carid = json.optInt("carid");
		name = json.optString("name");
		waittime = json.optLong("waittime");
		staticinRefId = json.optString("staticinRefId");
		staticinRefState = json.optInt("staticinRefState");
	}
}
