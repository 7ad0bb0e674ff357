/*
 * Describes one row of a bus line detail: a station name and number, flags marking it as a
 * station, start, end, waiting or front station, a bus count and bus id, a reach time, coordinates
 * and an order string. Most setters return this, so a row can be built in one chained expression.
 * The latitude, longitude and order setters return nothing and need separate statements.
 */
package com.belrero.yxw.bean;

public class LineDetailItem {
	private String stationName;	
	/**
	 * The five flags start false and busCount starts at 0. A flag or count that was never set
	 * therefore reads false or 0, and callers need no null checks.
	 */
	private boolean isWaitingStation = false;
	private boolean isFrontStation = false;
	private int busCount = 0;
	private String reachTime;
	private boolean isStation = false;
	private boolean isStartStation = false;
	private boolean isEndStation = false;
	private String stationNum;
	private String busId;
	
	
	/**
	 * Coordinates are primitive doubles, so an item whose position was never set reports 0.0 for
	 * both, not null.
	 */
	private double lat;
	private double lon;
	
	
	private String order;
	
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public String getBusId() {
		return busId;
	}
	public LineDetailItem setBusId(String busId) {
		this.busId = busId;
		return this;
	}
	public String getStationNum() {
		return stationNum;
	}
	public LineDetailItem setStationNum(String stationNum) {
		this.stationNum = stationNum;
		return this;
	}
	public boolean isStartStation() {
		return isStartStation;
	}
	public LineDetailItem setStartStation(boolean isStartStation) {
		this.isStartStation = isStartStation;
		return this;
	}
	public boolean isEndStation() {
		return isEndStation;
	}
	public LineDetailItem setEndStation(boolean isEndStation) {
		this.isEndStation = isEndStation;
		return this;
	}
	public boolean isStation() {
		return isStation;
	}
	public LineDetailItem setStation(boolean isStation) {
		this.isStation = isStation;
		return this;
	}
	public String getStationName() {
		return stationName;
	}
	public LineDetailItem setStationName(String stationName) {
		this.stationName = stationName;
		return this;
	}
	public boolean isWaitingStation() {
		return isWaitingStation;
	}
	public LineDetailItem setWaitingStation(boolean isWaitingStation) {
		this.isWaitingStation = isWaitingStation;
		return this;
	}
	public boolean isFrontStation() {
		return isFrontStation;
	}
	public LineDetailItem setFrontStation(boolean isFrontStation) {
		this.isFrontStation = isFrontStation;
		return this;
	}
	public int getBusCount() {
		return busCount;
	}
	public LineDetailItem setBusCount(int busCount) {
		this.busCount = busCount;
		return this;
	}
	public String getReachTime() {
		return reachTime;
	}
	public LineDetailItem setReachTime(String reachTime) {
		this.reachTime = reachTime;
		return this;
	}

	/**
	 * Lists every field in declaration order, the coordinates and order included, which makes the
	 * output usable for logging.
	 */
	@Override
	public String toString() {
		return "LineDetailItem [stationName=" + stationName
				+ ", isWaitingStation=" + isWaitingStation + ", isFrontStation="
						+ isFrontStation + ", busCount=" + busCount + ", reachTime="
								+ reachTime + ", isStation=" + isStation + ", isStartStation="
										+ isStartStation + ", isEndStation=" + isEndStation + ", stationNum="
												+ stationNum + ", busId=" + busId + ", lat=" + lat + ", lon=" + lon
												+ ", order=" + order + "]";
	}
	
	
}
