/*
 * Entry of the afinal table bus_search_record. There are no @Property annotations, so every column
 * is named after its field. One class serves three kinds of record, told apart by type, and holds
 * start and end coordinate pairs plus one station pair.
 */
package com.belrero.yxw.bean;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "bus_search_record")
public class BusSearchRecord {

	private int id;
	private String name;
	private String line_id;
	private String enstartName;
	private String stcode;
	private int type; // TYPE_LINE、TYPE_STATION 或 TYPE_TRANSFER
	private long time;

	/**
	 * All coordinates are doubles that default to 0.0, and nothing here checks whether a pair has
	 * been set.
	 */
	private double startLongitude;
	private double startLatitude;
	private double endLongitude;
	private double endLatitude;
	
	private double stationLongitude;
	private double stationLatitude;

	public String getStcode() {
		return stcode;
	}

	/**
	 * These three setters return void while the rest return this, so they cannot be placed inside
	 * a chain.
	 */
	public void setStcode(String stcode) {
		this.stcode = stcode;
	}

	public String getEnstartName() {
		return enstartName;
	}

	public void setEnstartName(String enstartName) {
		this.enstartName = enstartName;
	}

	public String getLine_id() {
		return line_id;
	}

	public void setLine_id(String line_id) {
		this.line_id = line_id;
	}

	public double getStationLongitude() {
		return stationLongitude;
	}

	/**
	 * Returns this, so a record can be built as new
	 * BusSearchRecord().setType(TYPE_STATION).setStationLongitude(x).setStationLatitude(y).
	 */
	public BusSearchRecord setStationLongitude(double stationLongitude) {
		this.stationLongitude = stationLongitude;
		return this;
	}

	public double getStationLatitude() {
		return stationLatitude;
	}

	public BusSearchRecord setStationLatitude(double stationLatitude) {
		this.stationLatitude = stationLatitude;
		return this;
	}

	public double getStartLongitude() {
		return startLongitude;
	}

	public BusSearchRecord setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
		return this;
	}

	public double getStartLatitude() {
		return startLatitude;
	}

	public BusSearchRecord setStartLatitude(double startLatitude) {
		this.startLatitude = startLatitude;
		return this;
	}

	public double getEndLongitude() {
		return endLongitude;
	}

	public BusSearchRecord setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
		return this;
	}

	public double getEndLatitude() {
		return endLatitude;
	}

	public BusSearchRecord setEndLatitude(double endLatitude) {
		this.endLatitude = endLatitude;
		return this;
	}

	public long getTime() {
		return time;
	}

	public BusSearchRecord setTime(long time) {
		this.time = time;
		return this;
	}

	public int getType() {
		return type;
	}

	public BusSearchRecord setType(int type) {
		this.type = type;
		return this;
	}

	public int getId() {
		return id;
	}

	public BusSearchRecord setId(int id) {
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public BusSearchRecord setName(String name) {
		this.name = name;
		return this;
	}

	@Override
	public String toString() {
		// Lists every field, including all three coordinate groups.
		return "BusSearchRecord [id=" + id + ", name=" + name + ", line_id="
				+ line_id + ", enstartName=" + enstartName + ", stcode="
				+ stcode + ", type=" + type + ", time=" + time
				+ ", startLongitude=" + startLongitude + ", startLatitude="
				+ startLatitude + ", endLongitude=" + endLongitude
				+ ", endLatitude=" + endLatitude + ", stationLongitude="
				+ stationLongitude + ", stationLatitude=" + stationLatitude
				+ "]";
	}
	

	/**
	 * The allowed values for type. None of them is 0, so a record whose type was never set matches
	 * none of them.
	 */
	public static final int TYPE_LINE = 1;
	public static final int TYPE_STATION = 2;
	public static final int TYPE_TRANSFER = 3;

}
