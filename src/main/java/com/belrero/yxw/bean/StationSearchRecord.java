/*
 * Row type for the afinal table station_search_record, storing one searched station name in the
 * column station_name alongside an int id. Setters return this so calls can be chained.
 */
package com.belrero.yxw.bean;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 路网查询之查询搜索记录
 */
@Table(name = "station_search_record")
public class StationSearchRecord {

	private int id;

	@Property(column = "station_name")
	private String stationName;

	public int getId() {
		return id;
	}

	public StationSearchRecord setId(int id) {
		this.id = id;
		return this;
	}

	public String getStationName() {
		return stationName;
	}

	public StationSearchRecord setStationName(String stationName) {
		this.stationName = stationName;
		return this;
	}
}
