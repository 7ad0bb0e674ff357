package com.belrero.yxw.model;

/**
 * 公交站点 of a line: name, id, road, direction ("1" up, "2" down), index on the line, position, distance from the first stop, and the live buses coming to it (count, nearest distance).
 */
public class BusStationMDL {
	private String sitename;
	private String siteid;
	private String roadname;
	private String direction;
	private String index;
	private String coorx;
	private String coory;
	private String distance;
	private String carCount;
	private String mindistance;

	public String getSitename() {
		return sitename;
	}

	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public String getRoadname() {
		return roadname;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getCoorx() {
		return coorx;
	}

	public void setCoorx(String coorx) {
		this.coorx = coorx;
	}

	public String getCoory() {
		return coory;
	}

	public void setCoory(String coory) {
		this.coory = coory;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCarCount() {
		return carCount;
	}

	public void setCarCount(String carCount) {
		this.carCount = carCount;
	}

	public String getMindistance() {
		return mindistance;
	}

	public void setMindistance(String mindistance) {
		this.mindistance = mindistance;
	}
}
