/*
 * Holds one ship schedule entry as twelve package-private String fields: docks, cities, leave
 * time, price, distance, duration, two remarks, id and state. Setters store values as given.
 * Getters return them unchanged, except getSchedule_remark and getPrice_remark, which replace the
 * literal text "null" with "无".
 */
package com.belrero.yxw.model;

public class SteamshipDetailMDL {
	String begin_dock;// 起点码头
	String begin_city;// 起点城市
	String end_dock;// 终点码头
	String end_city;// 终点城市
	String leave_time;// 出发时间
	String price;// 船票价格
	String distance;// 距离
	String cost_time;// 历时
	String schedule_remark;// 班次备注
	String price_remark;// 船票备注
	String id;// ID
	String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBegin_dock() {
		return begin_dock;
	}

	public void setBegin_dock(String begin_dock) {
		this.begin_dock = begin_dock;
	}

	public String getBegin_city() {
		return begin_city;
	}

	public void setBegin_city(String begin_city) {
		this.begin_city = begin_city;
	}

	public String getEnd_dock() {
		return end_dock;
	}

	public void setEnd_dock(String end_dock) {
		this.end_dock = end_dock;
	}

	public String getEnd_city() {
		return end_city;
	}

	public void setEnd_city(String end_city) {
		this.end_city = end_city;
	}

	public String getLeave_time() {
		return leave_time;
	}

	public void setLeave_time(String leave_time) {
		this.leave_time = leave_time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCost_time() {
		return cost_time;
	}

	public void setCost_time(String cost_time) {
		this.cost_time = cost_time;
	}

	/**
	 * Only the exact four-letter text "null" is replaced. A stored "null" reads back as "无", while
	 * a real null field still returns null, and "NULL" or " null" pass through unchanged.
	 */
	public String getSchedule_remark() {
		return "null".equals(schedule_remark) ? "无" : schedule_remark;
	}

	public void setSchedule_remark(String schedule_remark) {
		this.schedule_remark = schedule_remark;
	}

	/**
	 * Applies the same substitution as getSchedule_remark, this time to price_remark. The setter
	 * still stores the raw value, so the field itself may hold "null".
	 */
	public String getPrice_remark() {
		return "null".equals(price_remark) ? "无" : price_remark;
	}

	public void setPrice_remark(String price_remark) {
		this.price_remark = price_remark;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
