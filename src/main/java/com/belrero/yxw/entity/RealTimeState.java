package com.belrero.yxw.entity;

import java.io.Serializable;

/**
 * One running bus of a real-time route: its plate, the 1-based index of its current stop,
 * whether it is in that stop, direction, position, speed and the minutes it needs to the asked stop.
 */
public class RealTimeState implements Serializable {
	private static final long serialVersionUID = 1L;
	private String no;
	private int currentStationIndex;
	private int inStation;
	private int direction;
	private double lat;
	private double lon;
	private int speed;
	private int time;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public int getCurrentStationIndex() {
		return currentStationIndex;
	}

	public void setCurrentStationIndex(int currentStationIndex) {
		this.currentStationIndex = currentStationIndex;
	}

	public int getInStation() {
		return inStation;
	}

	public void setInStation(int inStation) {
		this.inStation = inStation;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
