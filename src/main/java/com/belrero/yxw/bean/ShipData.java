/*
 * Carries one ship sailing record: the ship name and code, departure and destination ports each as
 * a city and code pair, the sailing date and port time, an int isovertime and a list of ClassType
 * entries. Accessors are plain getters and setters with no parsing or checks. Both times stay as
 * the strings received.
 */
package com.belrero.yxw.bean;

import java.util.List;

public class ShipData {
	/**
	 * Kept as an int rather than a boolean; no meaning is given to its values in this class.
	 */
	private int isovertime;
	private String time;// 离过港时间
	private String setofftime;// 开船日期
	private String toportCity;// 到达目的港
	private String toportCode;// 到达目的港编码
	private String fromportCity;// 船舶起运港
	private String fromportCode;// 船舶起运港编码
	private String ship;// 船名
	private String shipCode;// 船名编码
	/**
	 * Null until setClassTypes runs; the getter returns the stored list object itself.
	 */
	private List<ClassType> classTypes;

	public int getIsovertime() {
		return isovertime;
	}

	public void setIsovertime(int isovertime) {
		this.isovertime = isovertime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSetofftime() {
		return setofftime;
	}

	public void setSetofftime(String setofftime) {
		this.setofftime = setofftime;
	}

	public String getToportCity() {
		return toportCity;
	}

	public void setToportCity(String toportCity) {
		this.toportCity = toportCity;
	}

	public String getToportCode() {
		return toportCode;
	}

	public void setToportCode(String toportCode) {
		this.toportCode = toportCode;
	}

	public String getFromportCity() {
		return fromportCity;
	}

	public void setFromportCity(String fromportCity) {
		this.fromportCity = fromportCity;
	}

	public String getFromportCode() {
		return fromportCode;
	}

	public void setFromportCode(String fromportCode) {
		this.fromportCode = fromportCode;
	}

	public String getShip() {
		return ship;
	}

	public void setShip(String ship) {
		this.ship = ship;
	}

	public List<ClassType> getClassTypes() {
		return classTypes;
	}

	public void setClassTypes(List<ClassType> classTypes) {
		this.classTypes = classTypes;
	}

	public String getShipCode() {
		return shipCode;
	}

	public void setShipCode(String shipCode) {
		this.shipCode = shipCode;
	}
}
