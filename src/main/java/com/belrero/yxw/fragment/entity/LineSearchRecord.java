/*
 * Search-history record for a bus line, mapped by the afinal @Table annotation to
 * add_line_search_record. Every setter except setId returns this, so a record can be built in one
 * chained expression. The direction int and the time long are stored without any range check.
 */
package com.belrero.yxw.fragment.entity;

import net.tsz.afinal.annotation.sqlite.Table;

	//历史纪录
	@Table(name = "add_line_search_record")
public class LineSearchRecord {

	/**
	 * setId returns void, so the id cannot be set inside a setter chain; it reads 0 until it is
	 * set.
	 */
	private int id; 
	private String cityName;//城市名称
	private String line_name;//线路名称
	private String line_id;//线路id
	private String endStationName;
	private int direction;
	private String startStationName;
	/**
	 * Stored as given; the class does not fill it with the current time itself.
	 */
	private long time;
	public long getTime() {
		return time;
	}
	public LineSearchRecord setTime(long time) {
		this.time = time;
		return this;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id
				;
	}
	public String getCityName() {
		return cityName;
	}
	public LineSearchRecord setCityName(String cityName) {
		this.cityName = cityName;
		return this;
	}
	public String getLine_name() {
		return line_name;
	}
	public LineSearchRecord setLine_name(String line_name) {
		this.line_name = line_name;
		return this;
	}
	public String getLine_id() {
		return line_id;
	}
	public LineSearchRecord setLine_id(String line_id) {
		this.line_id = line_id;
		return this;
	}
	public String getEndStationName() {
		return endStationName;
	}
	public LineSearchRecord setEndStationName(String endStationName) {
		this.endStationName = endStationName;
		return this;
	}
	public int getDirection() {
		return direction;
	}
	public LineSearchRecord setDirection(int direction) {
		this.direction = direction ;
		return this;
	}
	public String getStartStationName() {
		return startStationName;
	}
	public LineSearchRecord setStartStationName(String startStationName) {
		this.startStationName = startStationName;
		return this;
	}
	
	 
	 	
	}
