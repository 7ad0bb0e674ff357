/*
 * Gson target for a bus line search reply: the @SerializedName keys bind the JSON fields
 * buslinelist, count and totle to a list of BusLineMDLNew and two strings.
 */
package com.belrero.yxw.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusLineResult {
	@SerializedName("buslinelist")
	private List<BusLineMDLNew> buslinelist;
	@SerializedName("count")
	private String count;
	/**
	 * The key is spelled "totle" and must stay so to match the incoming JSON; any key missing from
	 * a reply leaves its field null.
	 */
	@SerializedName("totle")
	private String totle;

	public BusLineResult() {
	}

	public List<BusLineMDLNew> getBuslinelist() {
		return buslinelist;
	}

	public void setBuslinelist(List<BusLineMDLNew> buslinelist) {
		this.buslinelist = buslinelist;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTotle() {
		return totle;
	}

	public void setTotle(String totle) {
		this.totle = totle;
	}

}
