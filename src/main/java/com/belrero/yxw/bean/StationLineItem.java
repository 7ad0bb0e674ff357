package com.belrero.yxw.bean;

/**
 * A line calling at a station, as HttpManager.GetHuiZhouLinesByStation gives it. order is the
 * station's place on the line (from "1"); reachTime holds the arrival text once it is known.
 */
public class StationLineItem {
	private String lineId;
	private String lineName;
	private String startStation;
	private String endStation;
	private String order;
	private int direction;
	private String reachTime;

	public String getLineId() {
		return lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public String getStartStation() {
		return startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public String getOrder() {
		return order;
	}

	public int getDirection() {
		return direction;
	}

	public String getReachTime() {
		return reachTime;
	}

	public void setReachTime(String reachTime) {
		this.reachTime = reachTime;
	}
}
