/*
 * Carries one event report: place, type, remark and user name as Strings, the time as a
 * java.util.Date and a GeoPoint coordinate. Every field is private, and each has a getter and
 * setter that store and return the value as given.
 */
package com.belrero.yxw.model;

import com.e511map.android.maps.GeoPoint;

import java.util.Date;

//实体对象类
public class RoundEventMDL {
	private String OccPlace;
	private String EventType;
	private Date OccTime;
	private String Remark;
	private String UserName;
    private GeoPoint Coor;
	
    public String getOccPlace() {
		return OccPlace;
	}
	public void setOccPlace(String val) {
		OccPlace = val;
	}
	public String getEventType() {
		return EventType;
	}
	public void setEventType(String val) {
		EventType = val;
	}
	/**
	 * Returns the stored Date object itself rather than a copy, so a caller that mutates it also
	 * changes this record's time.
	 */
	public Date getOccTime() {
		return OccTime;
	}
	public void setOccTime(Date val) {
		OccTime = val;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String val) {
		Remark = val;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String val) {
		UserName = val;
	}
	public GeoPoint getCoor() {
		return Coor;
	}
	public void setCoor(GeoPoint val) {
		Coor = val;
	}
}
