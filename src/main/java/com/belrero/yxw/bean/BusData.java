/*
 * Plain mutable holder for one vehicle reading: an id, a longitude and latitude, a station number,
 * a time cost and a current station name. No setter checks or links its values, and unset numbers
 * stay 0.
 */
package com.belrero.yxw.bean;

public class BusData {

	private String busId; 
	private double busLng;
	private double busLat;
	private int staNum;
	private int timeCost;

	private String curStaName;
	
	
	public int getTimeCost() {
		return timeCost;
	}
	public void setTimeCost(int timeCost) {
		this.timeCost = timeCost;
	}
	public String getCurStaName() {
		return curStaName;
	}
	public void setCurStaName(String curStaName) {
		this.curStaName = curStaName;
	}
	public String getBusId() {
		return busId;
	}
	public void setBusId(String busId) {
		this.busId = busId;
	}
	public double getBusLng() {
		return busLng;
	}
	public void setBusLng(double busLng) {
		this.busLng = busLng;
	}
	public double getBusLat() {
		return busLat;
	}
	public void setBusLat(double busLat) {
		this.busLat = busLat;
	}
	public int getStaNum() {
		return staNum;
	}
	public void setStaNum(int staNum) {
		this.staNum = staNum;
	}
	
	
}
