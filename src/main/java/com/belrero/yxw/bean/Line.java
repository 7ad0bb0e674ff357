package com.belrero.yxw.bean;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A bus line in one direction, a row of the bundled bus database's line table. Direction is
 * "1" or "2"; a ring line starts and ends at the same station.
 */
@Table(name = "line")
public class Line {
	private int id;
	@Property(column = "line_id")
	private String lineId;
	@Property(column = "name")
	private String lineName;
	@Property(column = "start_station")
	private String startStation;
	@Property(column = "end_station")
	private String endStation;
	@Property(column = "start_time")
	private String startTime;
	@Property(column = "end_time")
	private String endTime;
	private String price;
	/** Whether the line reports its buses in real time. */
	private boolean alive;

	public String getLineId() {
		return lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public String getStartStation() {
		return startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPrice() {
		return price;
	}

	public boolean isAlive() {
		return alive;
	}
}
