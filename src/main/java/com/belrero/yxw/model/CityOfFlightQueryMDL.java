package com.belrero.yxw.model;

/**
 * A city with an airport, for the flight search: its name and airport code.
 */
public class CityOfFlightQueryMDL {
	private String city;
	private String shortname;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
}
