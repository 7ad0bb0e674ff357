/*
 * Holder for one transfer plan and its legs: line text, cost and distance strings, a line name,
 * station and arrival text, a starting station and a direction. Five setters return this for
 * chaining, and the rest return void.
 */
package com.belrero.yxw.bean;

public class BusTransaferItem {

	private String transferLineInfo;
	/**
	 * Times and distances are Strings, so any arithmetic needs parsing first, and nothing here
	 * checks their format.
	 */
	private String costTime;
	private String totalDistance;
	private String walkDistance;
	/**
	 * arrivdetime and arrivedTime are separate fields; setting one never changes the other.
	 */
	private String arrivdetime;
	private String lineName;
	/**
	 * Starts as false; its getter is named isIsgongjiao.
	 */
	private boolean isgongjiao = false;
	private String stationName;   // 站点名称
	private String arrivedTime;   // 到站时间
	
	private String firstSta;      //起始站点
	/**
	 * An int with no allowed values defined here; it is 0 until set.
	 */
	private int direction;        //方向
	private String showFirstStation; //显示起始站点
	
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public String getShowFirstStation() {
		return showFirstStation;
	}
	public void setShowFirstStation(String showFirstStation) {
		this.showFirstStation = showFirstStation;
	}
	public String getArrivedTime() {
		return arrivedTime;
	}
	public void setArrivedTime(String arrivedTime) {
		this.arrivedTime = arrivedTime;
	}
	
	public String getFirstSta() {
		return firstSta;
	}
	public void setFirstSta(String firstSta) {
		this.firstSta = firstSta;
	}
	public String getStationName() {
		return stationName;
	}
	/**
	 * Returns this, unlike the void setters above, so it can be chained.
	 */
	public BusTransaferItem setStationName(String stationName) {
		this.stationName = stationName;
		return this;
	}
	
	public boolean isIsgongjiao() {
		return isgongjiao;
	}
	public void setIsgongjiao(boolean isgongjiao) {
		this.isgongjiao = isgongjiao;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	
	public String getArrivdetime() {
		return arrivdetime;
	}
	public void setArrivdetime(String arrivdetime) {
		this.arrivdetime = arrivdetime;
	}
	public String getTransferLineInfo() {
		return transferLineInfo;
	}
	public BusTransaferItem setTransferLineInfo(String transferLineInfo) {
		this.transferLineInfo = transferLineInfo;
		return this;
	}
	public String getCostTime() {
		return costTime;
	}
	public BusTransaferItem setCostTime(String costTime) {
		this.costTime = costTime;
		return this;
	}
	public String getTotalDistance() {
		return totalDistance;
	}
	public BusTransaferItem setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
		return this;
	}
	public String getWalkDistance() {
		return walkDistance;
	}
	public BusTransaferItem setWalkDistance(String walkDistance) {
		this.walkDistance = walkDistance;
		return this;
	}
}
