/*
 * Gson target for one bus line's details: a list of StationMDL stops, a list of BusStationPoints
 * shape groups, and text fields for start and end times, cost, distance and line type. Each field
 * is bound by its @SerializedName key and exposed through a plain getter and setter.
 */
package com.belrero.yxw.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LineDetailMDL {
	@SerializedName("busstoplist")
	private List<StationMDL> busstoplist;
	@SerializedName("endtime")
	private String endtime;
	/**
	 * Cost, distance and time values stay strings as received; nothing here parses them.
	 */
	@SerializedName("linecost")
	private String linecost;
	@SerializedName("linedis")
	private String linedis;
	@SerializedName("linetype")
	private String linetype;
	/**
	 * Each BusStationPoints entry carries its own count, seq and points list, so a line's shape
	 * can arrive split into several groups.
	 */
	@SerializedName("shapelinks")
	private List<BusStationPoints> shapelinks;
	/**
	 * The JSON key is "startime" with one t; renaming it would stop Gson from filling this field.
	 */
	@SerializedName("startime")
	private String startime;

	public LineDetailMDL() {
	}

	public List<StationMDL> getBusstoplist() {
		return busstoplist;
	}

	public void setBusstoplist(List<StationMDL> busstoplist) {
		this.busstoplist = busstoplist;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getLinecost() {
		return linecost;
	}

	public void setLinecost(String linecost) {
		this.linecost = linecost;
	}

	public String getLinedis() {
		return linedis;
	}

	public void setLinedis(String linedis) {
		this.linedis = linedis;
	}

	public String getLinetype() {
		return linetype;
	}

	public void setLinetype(String linetype) {
		this.linetype = linetype;
	}

	public List<BusStationPoints> getShapelinks() {
		return shapelinks;
	}

	public void setShapelinks(List<BusStationPoints> shapelinks) {
		this.shapelinks = shapelinks;
	}

	public String getStartime() {
		return startime;
	}

	public void setStartime(String startime) {
		this.startime = startime;
	}

}
