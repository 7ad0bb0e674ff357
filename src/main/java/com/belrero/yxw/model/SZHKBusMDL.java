package com.belrero.yxw.model;

/**
 * 深港直通巴士线路 (directbusinfo replies; field names are the reply's keys).
 */
public class SZHKBusMDL {
	String route_id;// 线路ID
	String start_site;// 起点站
	String end_site;// 终点站
	String oper_time;// 运营时间
	String ticket;// 票价
	String cost;// 全程票价
	String mileage;// 里程
	String runtime;// 历时
	String crosssite;// 过境口岸
	String remark;// 备注
	String sitebus;// 途经站点
	String site_buildings;// 周边建筑

	public String getRoute_id() {
		return route_id;
	}

	public String getStart_site() {
		return start_site;
	}

	public String getEnd_site() {
		return end_site;
	}

	public String getOper_time() {
		return oper_time;
	}

	public String getTicket() {
		return ticket;
	}

	public String getCost() {
		return cost;
	}

	public String getMileage() {
		return mileage;
	}

	public String getRuntime() {
		return runtime;
	}

	public String getCrosssite() {
		return crosssite;
	}

	public String getRemark() {
		return remark;
	}

	public String getSitebus() {
		return sitebus;
	}

	public String getSite_buildings() {
		return site_buildings;
	}
}
