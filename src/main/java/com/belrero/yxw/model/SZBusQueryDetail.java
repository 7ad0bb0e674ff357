/*
 * Holds one bus schedule query result as eighteen package-private String fields, each with a plain
 * getter and setter. Station names, times, prices, seat counts, the ride date and schedule status
 * all stay as raw text. Callers get back exactly what was set, null included, and must parse any
 * number or time themselves.
 */
package com.belrero.yxw.model;

public class SZBusQueryDetail {
	/**
	 * distance, the prices and the seat counts are Strings, so arithmetic on them needs a parse
	 * first. A non-numeric value only fails at that point, for example with NumberFormatException
	 * from Integer.parseInt.
	 */
	String distance;
	String endStationName;
	String reachStationName;
	String leaveSeats;
	String startStationName;
	String startInFirstTime;
	String scheduleCode;
	String startInStopTime;
	String fromStationName;
	String vehicleUnit;
	/**
	 * halfPrice and fullPrice are independent. Setting one never derives or updates the other, so
	 * both must be filled for a display that shows both.
	 */
	String halfPrice;
	String scheduleStatus;
	/**
	 * totalSeats and leaveSeats are not kept in step by this class. Any comparison between them,
	 * such as leaveSeats "3" against totalSeats "45", needs both parsed by the caller.
	 */
	String totalSeats;
	String fullPrice;
	String iRideDate;
	String vehicleTypeName;
	String viaStation;
	String routeName;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEndStationName() {
		return endStationName;
	}

	public void setEndStationName(String endStationName) {
		this.endStationName = endStationName;
	}

	public String getFromStationName() {
		return fromStationName;
	}

	public void setFromStationName(String fromStationName) {
		this.fromStationName = fromStationName;
	}

	public String getFullPrice() {
		return fullPrice;
	}

	public void setFullPrice(String fullPrice) {
		this.fullPrice = fullPrice;
	}

	public String getHalfPrice() {
		return halfPrice;
	}

	public void setHalfPrice(String halfPrice) {
		this.halfPrice = halfPrice;
	}

	/**
	 * The accessor names keep the field's leading lowercase i, so callers must write getiRideDate
	 * and setiRideDate, not a form with a capital I.
	 */
	public String getiRideDate() {
		return iRideDate;
	}

	public void setiRideDate(String iRideDate) {
		this.iRideDate = iRideDate;
	}

	public String getLeaveSeats() {
		return leaveSeats;
	}

	public void setLeaveSeats(String leaveSeats) {
		this.leaveSeats = leaveSeats;
	}

	public String getReachStationName() {
		return reachStationName;
	}

	public void setReachStationName(String reachStationName) {
		this.reachStationName = reachStationName;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getScheduleCode() {
		return scheduleCode;
	}

	public void setScheduleCode(String scheduleCode) {
		this.scheduleCode = scheduleCode;
	}

	public String getScheduleStatus() {
		return scheduleStatus;
	}

	public void setScheduleStatus(String scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	public String getStartInFirstTime() {
		return startInFirstTime;
	}

	public void setStartInFirstTime(String startInFirstTime) {
		this.startInFirstTime = startInFirstTime;
	}

	public String getStartInStopTime() {
		return startInStopTime;
	}

	public void setStartInStopTime(String startInStopTime) {
		this.startInStopTime = startInStopTime;
	}

	public String getStartStationName() {
		return startStationName;
	}

	public void setStartStationName(String startStationName) {
		this.startStationName = startStationName;
	}

	public String getTotalSeats() {
		return totalSeats;
	}

	public void setTotalSeats(String totalSeats) {
		this.totalSeats = totalSeats;
	}

	public String getVehicleTypeName() {
		return vehicleTypeName;
	}

	public void setVehicleTypeName(String vehicleTypeName) {
		this.vehicleTypeName = vehicleTypeName;
	}

	public String getVehicleUnit() {
		return vehicleUnit;
	}

	public void setVehicleUnit(String vehicleUnit) {
		this.vehicleUnit = vehicleUnit;
	}

	public String getViaStation() {
		return viaStation;
	}

	public void setViaStation(String viaStation) {
		this.viaStation = viaStation;
	}
}
