/*
 * Maps a saved bus line to the else_bus_line table through afinal annotations, with one column per
 * string field plus an int id. Setters return the object itself so a row can be built in one
 * chain. getConcernedBusLine copies every field into the shared ConcernedBusLine bean, with order
 * going to setOrders.
 */
package com.belrero.yxw.fragment;

import com.belrero.yxw.bean.ConcernedBusLine;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "else_bus_line")
public class ElseConcernedBusLine {
	private int id;
	@Property(column = "line_name")
	private String lineName;
	@Property(column = "start_station")
	private String startStation;
	@Property(column = "end_station")
	private String endStation;
	@Property(column = "waiting_station")
	private String waitingStation;
	@Property(column = "city_name")
	private String cityName;
	@Property(column = "city_id")
	private String cityId;
	@Property(column = "line_id")
	private String lineId;
	/**
	 * Stored in the column orders rather than order, which is a reserved SQL word.
	 */
	@Property(column = "orders")
	private String order;

	public int getId() {
		return id;
	}

	/**
	 * Example chain: new ElseConcernedBusLine().setLineId(id).setOrder(o) builds and fills a row
	 * in one expression.
	 */
	public ElseConcernedBusLine setId(int id) {
		this.id = id;
		return this;
	}

	public String getLineName() {
		return lineName;
	}

	public ElseConcernedBusLine setLineName(String lineName) {
		this.lineName = lineName;
		return this;
	}

	public String getStartStation() {
		return startStation;
	}

	public ElseConcernedBusLine setStartStation(String startStation) {
		this.startStation = startStation;
		return this;
	}

	public String getEndStation() {
		return endStation;
	}

	public ElseConcernedBusLine setEndStation(String endStation) {
		this.endStation = endStation;
		return this;
	}

	public String getWaitingStation() {
		return waitingStation;
	}

	public ElseConcernedBusLine setWaitingStation(String waitingStation) {
		this.waitingStation = waitingStation;
		return this;
	}

	public String getCityName() {
		return cityName;
	}

	public ElseConcernedBusLine setCityName(String cityName) {
		this.cityName = cityName;
		return this;
	}

	public String getCityId() {
		return cityId;
	}

	public ElseConcernedBusLine setCityId(String cityId) {
		this.cityId = cityId;
		return this;
	}

	public String getLineId() {
		return lineId;
	}

	public ElseConcernedBusLine setLineId(String lineId) {
		this.lineId = lineId;
		return this;
	}

	public String getOrder() {
		return order;
	}

	public ElseConcernedBusLine setOrder(String order) {
		this.order = order;
		return this;
	}
	
	/**
	 * Copies all nine fields into a new ConcernedBusLine, so later setter calls on either object
	 * do not affect the other.
	 */
	public ConcernedBusLine getConcernedBusLine(){
		ConcernedBusLine lines=new ConcernedBusLine();
		lines.setCityName(cityName);
		lines.setCityid(cityId);
		lines.setEndStation(endStation);
		lines.setId(id);
		lines.setLineId(lineId);
		lines.setLineName(lineName);
		lines.setOrders(order);
		lines.setStartStation(startStation);
		lines.setWaitingStation(waitingStation);
		return lines;
	}
}
