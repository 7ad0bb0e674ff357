/*
 * Holds one bus record: an id, a longitude and latitude pair, statusNum and staNum, the current
 * station name, a time cost and two time strings. Its getters and setters store and return values
 * unchanged, with no checks.
 */
package com.belrero.yxw.fragment;

public class TripNrarbyLines {
	private String busId;
	/**
	 * The coordinates are doubles, while statusNum is a String and staNum an int, so comparing
	 * those two takes parsing first.
	 */
	private double busLng;
	private double buslat;
	private String statusNum;
	private int staNum;
	private String curStaName;
	private int timeCost;
	private String gpstime;
	private String arrivalTime;
	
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
	public double getBuslat() {
		return buslat;
	}
	public void setBuslat(double buslat) {
		this.buslat = buslat;
	}
	public String getStatusNum() {
		return statusNum;
	}
	public void setStatusNum(String statusNum) {
		this.statusNum = statusNum;
	}
	public int getStaNum() {
		return staNum;
	}
	public void setStaNum(int staNum) {
		this.staNum = staNum;
	}
	public String getCurStaName() {
		return curStaName;
	}
	public void setCurStaName(String curStaName) {
		this.curStaName = curStaName;
	}
	public int getTimeCost() {
		return timeCost;
	}
	public void setTimeCost(int timeCost) {
		this.timeCost = timeCost;
	}
	public String getGpstime() {
		return gpstime;
	}
	public void setGpstime(String gpstime) {
		this.gpstime = gpstime;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	/**
	 * Prints all nine fields in declaration order, which puts a whole record on one log line.
	 */
	@Override
	public String toString() {
		return "TripNrarbyLines [busId=" + busId + ", busLng=" + busLng
				+ ", buslat=" + buslat + ", statusNum=" + statusNum
				+ ", staNum=" + staNum + ", curStaName=" + curStaName
				+ ", timeCost=" + timeCost + ", gpstime=" + gpstime
				+ ", arrivalTime=" + arrivalTime + "]";
	}

}
