/*
 * Holds one metro route result: a total, the interchange count, minimum time, first and last train
 * text, three fare values and the ordered list of stations passed. MetroXMLHandler fills the
 * scalar fields as their tags are read and sets the station list only when the document ends.
 * Until parsing finishes, stations is null.
 */
package com.belrero.yxw.bean;

import java.util.List;

public class MetroRouteMDL {
	private int total;
	private int interChange;
	private List<MetroStationMDL> stations;
	private int minTime;
	private String ftrain;
	private String ltrain;
	private double adult;
	private double adultsjt;
	private double adultstudent;

	public int getInterChange() {
		return interChange;
	}

	public void setInterChange(int interChange) {
		this.interChange = interChange;
	}

	public List<MetroStationMDL> getStations() {
		return stations;
	}

	public void setStations(List<MetroStationMDL> stations) {
		this.stations = stations;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getMinTime() {
		return minTime;
	}

	public void setMinTime(int minTime) {
		this.minTime = minTime;
	}

	public double getAdult() {
		return adult;
	}

	public void setAdult(double adult) {
		this.adult = adult;
	}

	public double getAdultsjt() {
		return adultsjt;
	}

	public void setAdultsjt(double adultsjt) {
		this.adultsjt = adultsjt;
	}

	public double getAdultstudent() {
		return adultstudent;
	}

	/**
	 * Filled from the XML tag named student, not adultstudent.
	 */
	public void setAdultstudent(double adultstudent) {
		this.adultstudent = adultstudent;
	}

	public String getFtrain() {
		return ftrain;
	}

	public void setFtrain(String ftrain) {
		this.ftrain = ftrain;
	}

	public String getLtrain() {
		return ltrain;
	}

	public void setLtrain(String ltrain) {
		this.ltrain = ltrain;
	}
}
