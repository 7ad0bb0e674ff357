package com.belrero.yxw.model;

/**
 * 列车动态 (dynamic/fetchTrainDynamic; field names are the reply's keys).
 */
public class RailwayDynamicMDL {
	String traincode;// 车次
	String traintype;// 车型
	String fromstation;// 始发站
	String tostation;// 终点站
	String leave_time;// 开车时间
	String arrive_time;// 到达时间
	String status;// 状态

	public String getTraincode() {
		return traincode;
	}

	public String getTraintype() {
		return traintype;
	}

	public String getFromstation() {
		return fromstation;
	}

	public String getTostation() {
		return tostation;
	}

	public String getLeave_time() {
		return leave_time;
	}

	public String getArrive_time() {
		return arrive_time;
	}

	public String getStatus() {
		return status;
	}
}
