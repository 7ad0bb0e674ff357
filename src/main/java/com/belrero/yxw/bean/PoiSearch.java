package com.belrero.yxw.bean;

/**
 * A place the user searched for, kept in the search history (FinalDb row).
 */
public class PoiSearch {
	private int id;
	private String name;
	private String addr;
	private String lat;
	private String lon;
	private long time;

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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
