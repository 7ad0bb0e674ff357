package com.belrero.yxw.bean;

/**
 * A road with the number of its cameras.
 */
public class RoadMDL {
	private String roadName;
	private int cctvNum;
	private String numName;
	private char firstLetter;

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public int getCctvNum() {
		return cctvNum;
	}

	public void setCctvNum(int cctvNum) {
		this.cctvNum = cctvNum;
	}

	public String getNumName() {
		return numName;
	}

	public void setNumName(String numName) {
		this.numName = numName;
	}

	public char getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(char firstLetter) {
		this.firstLetter = firstLetter;
	}
}
