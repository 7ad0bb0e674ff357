package com.belrero.yxw.entity;

import java.io.Serializable;

/**
 * A city the bus screens work in: its name, its code for the servers, its area and its pinyin.
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cityName;
	private String cityCode;
	private String area;
	private String pinyin;

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
