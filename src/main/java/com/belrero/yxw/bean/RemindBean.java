/*
 * Row type for the afinal table remind, recording a bus-arrival reminder: the line name, the
 * station waited at, the direction and the arrival time. Accessors are plain. Direction is an int,
 * while the arrival time stays a string with no parsing.
 */
package com.belrero.yxw.bean;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="remind")
public class RemindBean {
	private int id;
	private int direction;//方向
	private String waitingStation;//等车站
	private String lineName;//线路名称
	private String arriveTime;//到达时间
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public String getWaitingStation() {
		return waitingStation;
	}
	public void setWaitingStation(String waitingStation) {
		this.waitingStation = waitingStation;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	
}
