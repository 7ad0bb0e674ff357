package com.belrero.yxw.model;

/**
 * 公交线路: a line's code and name, its end stations, fares and departure times and intervals (peak and general).
 */
public class BusLineMDL {
	private String routecode;
	private String routename;
	private String startsite;
	private String endsite;
	private String minPrice;
	private String maxPrice;
	private String peaktime;
	private String peak_interval;
	private String general_time;
	private String general_interval;

	public String getRoutecode() {
		return routecode;
	}

	public void setRoutecode(String routecode) {
		this.routecode = routecode;
	}

	public String getRoutename() {
		return routename;
	}

	public void setRoutename(String routename) {
		this.routename = routename;
	}

	public String getStartsite() {
		return startsite;
	}

	public void setStartsite(String startsite) {
		this.startsite = startsite;
	}

	public String getEndsite() {
		return endsite;
	}

	public void setEndsite(String endsite) {
		this.endsite = endsite;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setPeaktime(String peaktime) {
		this.peaktime = peaktime;
	}

	public void setPeak_interval(String peak_interval) {
		this.peak_interval = peak_interval;
	}

	public String getGeneral_time() {
		return general_time;
	}

	public void setGeneral_time(String general_time) {
		this.general_time = general_time;
	}

	public String getGeneral_interval() {
		return general_interval;
	}

	public void setGeneral_interval(String general_interval) {
		this.general_interval = general_interval;
	}
}
