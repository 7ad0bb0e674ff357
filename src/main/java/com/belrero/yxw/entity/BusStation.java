package com.belrero.yxw.entity;

import java.io.Serializable;

/**
 * A stop of a real-time route: its 1-based index on the route, name, position (strings) and
 * distance in metres.
 */
public class BusStation implements Serializable {
	private static final long serialVersionUID = 1L;
	private int index;
	private String name;
	private String lat;
	private String lon;
	private long distance;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}
}
