package com.belrero.yxw.bean;

import java.io.Serializable;

/**
 * A city the bus screens switch to: its name, code, centre (degrees, as text) and the first
 * letter it is listed under. Screens hand it on in intents and broadcasts.
 */
public class SwitchCityList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city_name;
	private String city_code;
	private String lat;
	private String lon;
	private char firstLetter;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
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

	public char getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(char firstLetter) {
		this.firstLetter = firstLetter;
	}
}
