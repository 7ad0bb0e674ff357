/*
 * Gson's @SerializedName maps the JSON keys dstCty and startStationName onto same-named private
 * String fields, each with a getter and setter. A key missing from the input leaves its field
 * null.
 */
package com.belrero.yxw.model;

import com.google.gson.annotations.SerializedName;

/**
 * 汽车_起点站
 *
 */
public class StartStationMDL {
	@SerializedName("dstCty")
	private String dstCty;
	@SerializedName("startStationName")
	private String startStationName;

	public String getStartStationName() {
		return startStationName;
	}

	public void setStartStationName(String startStationName) {
		this.startStationName = startStationName;
	}

	public String getDstCty() {
		return dstCty;
	}

	public void setDstCty(String dstCty) {
		this.dstCty = dstCty;
	}
}
