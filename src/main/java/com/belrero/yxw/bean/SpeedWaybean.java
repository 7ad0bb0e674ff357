package com.belrero.yxw.bean;

/**
 * A highway place the user searched for, kept in the search history (FinalDb row).
 */
public class SpeedWaybean {
	private int id;
	private String name;
	private String addr;
	private String lat;
	private String lon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
