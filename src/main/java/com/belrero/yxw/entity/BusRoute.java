package com.belrero.yxw.entity;

import java.io.Serializable;

/**
 * An opened real-time bus route of the e-stop boards: its name, end stations, service hours,
 * length in km and its prices, all as the WPC server gives them (strings).
 */
public class BusRoute implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String startName;
	private String endName;
	private String startTime;
	private String endTime;
	private String length;
	private String basicPrice;
	private String totalPrice;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getBasicPrice() {
		return basicPrice;
	}

	public void setBasicPrice(String basicPrice) {
		this.basicPrice = basicPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
