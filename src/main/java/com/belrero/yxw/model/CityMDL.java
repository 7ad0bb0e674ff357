package com.belrero.yxw.model;

/**
 * A city of the pickers (train station cities): its name and code.
 */
public class CityMDL {
	private String cityname;
	private String citycode;

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}
}
