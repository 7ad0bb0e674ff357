/*
 * Holds one long-distance departure with typed values: start station name, destination node, leave
 * time as a Date, a double price, an int ticket count and a bus type string. Unset numbers read 0.
 */
package com.belrero.yxw.bean;

import java.util.Date;

public class LongDistanceLineMDL {
	private String startStationName;
	private String dstNode;
	private Date leaveTime;
	private double price;
	private int ticketCount;
	private String busType;

	public String getStartStationName() {
		return startStationName;
	}

	public void setStartStationName(String startStationName) {
		this.startStationName = startStationName;
	}

	public String getDstNode() {
		return dstNode;
	}

	public void setDstNode(String dstNode) {
		this.dstNode = dstNode;
	}

	public Date getLeaveTime() {
		return leaveTime;
	}

	/**
	 * The Date is stored and returned as the same object. Changing it after setLeaveTime or
	 * getLeaveTime also changes this record's leave time.
	 */
	public void setLeaveTime(Date leaveTime) {
		this.leaveTime = leaveTime;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

}
