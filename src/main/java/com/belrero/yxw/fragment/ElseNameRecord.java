package com.belrero.yxw.fragment;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A bus line searched in another city, kept in that city's search history (FinalDb row).
 */
@Table(name = "else_name_record")
public class ElseNameRecord {
	private int id;
	@Property(column = "line_name")
	private String lineName;
	private String lineId;
	@Property(column = "city_name")
	private String cityName;
	private String stcode;
	private int type;
	private String endStationName;
	private long time;

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getStcode() {
		return stcode;
	}

	public void setStcode(String stcode) {
		this.stcode = stcode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getEndStationName() {
		return endStationName;
	}

	public void setEndStationName(String endStationName) {
		this.endStationName = endStationName;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
