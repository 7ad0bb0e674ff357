/*
 * Plain holder for one metro station's export data: name, facility and remark text, photo
 * references, elevator notes, a GeoPoint coordinate and a stop order. Every member is a getter or
 * setter over one private field, with no checks.
 */
package com.belrero.yxw.model;

import com.e511map.android.maps.GeoPoint;

/**
 * 地铁站信息
 */
public class MetorStationExportMDL {
	private String station_name;// 地铁站

	public String getStation_name() {
		return station_name;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public String getServices() {
		return services;
	}

	public void setServices(String services) {
		this.services = services;
	}

	/**
	 * These fields are declared after the first accessors, which has no effect on behaviour.
	 */
	private String services;// 经停站服务设施
	private String MapPhoto;// 区间示意图
	private String Remark;// 备注
	/**
	 * Name is separate from station_name; each has its own getter and setter, and neither is
	 * copied into the other.
	 */
	private String Name;
	private String BusRemark;
	private String AutoHandElevator;
	private String HelpElevator;
	private String DirectElevator;
	private String AllPhoto;
	private String OtherPhoto;
	/**
	 * The GeoPoint is held by reference as passed to setCoor and stays null until set.
	 */
	private GeoPoint Coor;
	/**
	 * Kept as text, so ordering stops by it needs numeric parsing: compared as strings, "10" comes
	 * before "2".
	 */
	private String order_id;// 站点顺序

	public String getMapPhoto() {
		return MapPhoto;
	}

	public void setMapPhoto(String mapPhoto) {
		MapPhoto = mapPhoto;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getBusRemark() {
		return BusRemark;
	}

	public void setBusRemark(String busRemark) {
		BusRemark = busRemark;
	}

	public String getAutoHandElevator() {
		return AutoHandElevator;
	}

	public void setAutoHandElevator(String autoHandElevator) {
		AutoHandElevator = autoHandElevator;
	}

	public String getHelpElevator() {
		return HelpElevator;
	}

	public void setHelpElevator(String helpElevator) {
		HelpElevator = helpElevator;
	}

	public String getDirectElevator() {
		return DirectElevator;
	}

	public void setDirectElevator(String directElevator) {
		DirectElevator = directElevator;
	}

	public String getAllPhoto() {
		return AllPhoto;
	}

	public void setAllPhoto(String allPhoto) {
		AllPhoto = allPhoto;
	}

	public String getOtherPhoto() {
		return OtherPhoto;
	}

	public void setOtherPhoto(String otherPhoto) {
		OtherPhoto = otherPhoto;
	}

	public GeoPoint getCoor() {
		return Coor;
	}

	public void setCoor(GeoPoint coor) {
		Coor = coor;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
