/*
 * Plain holder for one flight's status row: number, planned and actual times, start and end
 * cities, and a status remark. Every field is a package-private String with a getter and setter,
 * and nothing here parses, validates or relates the values to each other.
 */
package com.belrero.yxw.model;

/**
 * 航班动态
 * 
 * @name AirportDynamicMDL
 */
public class AirportDynamicMDL {
	String flight_number;// 航班号
	/**
	 * Planned and actual times are kept as unparsed text, so working out a delay from them needs
	 * conversion by the caller.
	 */
	String plan_deptime;// 计划起飞时间
	String plan_arrtime;// 计划到达时间
	String real_deptime;// 实际起飞时间
	String real_arrtime;// 实际到达时间
	String start_cityname;// 起飞城市
	String end_cityname;// 目的城市
	/**
	 * The remark is passed through as received; it is not derived from the time fields.
	 */
	String flight_remark;// 航班状态

	public String getFlight_number() {
		return flight_number;
	}

	public void setFlight_number(String flight_number) {
		this.flight_number = flight_number;
	}

	public String getPlan_deptime() {
		return plan_deptime;
	}

	public void setPlan_deptime(String plan_deptime) {
		this.plan_deptime = plan_deptime;
	}

	public String getPlan_arrtime() {
		return plan_arrtime;
	}

	public void setPlan_arrtime(String plan_arrtime) {
		this.plan_arrtime = plan_arrtime;
	}

	public String getReal_deptime() {
		return real_deptime;
	}

	public void setReal_deptime(String real_deptime) {
		this.real_deptime = real_deptime;
	}

	public String getReal_arrtime() {
		return real_arrtime;
	}

	public void setReal_arrtime(String real_arrtime) {
		this.real_arrtime = real_arrtime;
	}

	public String getStart_cityname() {
		return start_cityname;
	}

	public void setStart_cityname(String start_cityname) {
		this.start_cityname = start_cityname;
	}

	public String getEnd_cityname() {
		return end_cityname;
	}

	public void setEnd_cityname(String end_cityname) {
		this.end_cityname = end_cityname;
	}

	public String getFlight_remark() {
		return flight_remark;
	}

	public void setFlight_remark(String flight_remark) {
		this.flight_remark = flight_remark;
	}

}
