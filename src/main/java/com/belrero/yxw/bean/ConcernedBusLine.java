/*
 * Maps a bus line to rows of the afinal SQLite table concerned_bus_line: city name and id, line id
 * and name, start and end stations, a waiting station and an order string. Fields carrying
 * @Property are stored under the snake_case column named there; the other fields carry no column
 * annotation.
 */
package com.belrero.yxw.bean;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "concerned_bus_line")
public class ConcernedBusLine {

	private String cityName;

	private String cityid;

	private String lineId;
	
	private String orders;
	
	@Property(column="waiting_station")
	private String waitingStation;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public String getWaitingStation() {
		return waitingStation;
	}

	public void setWaitingStation(String waitingStation) {
		this.waitingStation = waitingStation;
	}

	private int id;
	
	@Property(column="line_name")
	private String lineName;
	
	@Property(column="start_station")
	private String startStation;
	
	@Property(column="end_station")
	private String endStation;

	public int getId() {
		return id;
	}

	/**
	 * The setters for id, line name, start station and end station return this so calls can be
	 * chained. The setters above them return nothing and must be separate statements.
	 */
	public ConcernedBusLine setId(int id) {
		this.id = id;
		return this;
	}

	public String getLineName() {
		return lineName;
	}

	public ConcernedBusLine setLineName(String lineName) {
		this.lineName = lineName;
		return this;
	}

	public String getStartStation() {
		return startStation;
	}

	public ConcernedBusLine setStartStation(String startStation) {
		this.startStation = startStation;
		return this;
	}

	public String getEndStation() {
		return endStation;
	}

	public ConcernedBusLine setEndStation(String endStation) {
		this.endStation = endStation;
		return this;
	}
}
