package com.belrero.yxw.model;

/**
 * 机场大巴线路: one line in one direction ("up" towards the airport, else "down"), its stations,
 * service hours, description and fare.
 */
public class AirportBusMDL {
	private String id;
	private String line;
	private String station;
	private String time;
	private String discription;
	private String cost;
	private String direction;

	public void setID(String id) {
		this.id = id;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public boolean isUpDirection() {
		return "up".equals(direction);
	}
}
