/*
 * Gson target for one group of route shape points: a count, a list of BusLinePoint and a seq
 * value, each bound by its @SerializedName key.
 */
package com.belrero.yxw.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusStationPoints {

	@SerializedName("count")
	private String count;
	@SerializedName("points")
	private List<BusLinePoint> points;
	/**
	 * count and seq stay strings as received; count is never checked against points.size().
	 */
	@SerializedName("seq")
	private String seq;

	public BusStationPoints() {
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<BusLinePoint> getPoints() {
		return points;
	}

	public void setPoints(List<BusLinePoint> points) {
		this.points = points;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

}
