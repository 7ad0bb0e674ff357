/*
 * Plain holder for one long-distance bus run with typed values: a Date for departure, a double
 * price and an int ticket count beside the text fields.
 */
package com.belrero.yxw.model;

import java.util.Date;

public class LongDistanceLineMDL {
	private String startStationName;
	/**
	 * 目的站编码
	 */
	private String dstNode;
	/**
	 * 班次时间
	 */
	private Date leaveTime;
	/**
	 * 价格
	 */
	private double price;
	/**
	 * 剩余票量
	 */
	private int ticketCount;
	/**
	 * 车型
	 */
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
	 * The Date is stored and returned by reference, so changing it after setLeaveTime or
	 * getLeaveTime also changes this object's departure time.
	 */
	public void setLeaveTime(Date leaveTime) {
		this.leaveTime = leaveTime;
	}
	/**
	 * price and ticketCount read as 0.0 and 0 when never set.
	 */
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
