/*
 * Holds data for one road position that has a left and a right side, each with the same eight
 * string fields, plus one shared miles value. The eight fields per side are id, code, name, stake
 * number, service area, event marker, CCTV url and road status. Every field is a String with plain
 * accessors, so even the event marker and miles stay as text for callers to interpret.
 */
package com.belrero.yxw.bean;

public class Station {

	/**
	 * Left-side fields. The right set mirrors these names with a right prefix; the two sides are
	 * linked only by living in one object.
	 */
	private String leftId, leftCode, leftName, leftStakeNo, leftServerArea,
			leftHasEvent, leftCCTVUrl, leftRoadStatu;

	private String rightId, rightCode, rightName, rightStakeNo, rightServerArea,
			rightHasEvent, rightCCTVUrl, rightRoadStatu;

	/**
	 * A single value for the whole object rather than one per side. It is stored as text, so any
	 * distance arithmetic needs parsing by the caller.
	 */
	private String miles;

	public String getLeftId() {
		return leftId;
	}

	public void setLeftId(String leftId) {
		this.leftId = leftId;
	}

	public String getLeftCode() {
		return leftCode;
	}

	public void setLeftCode(String leftCode) {
		this.leftCode = leftCode;
	}

	public String getLeftName() {
		return leftName;
	}

	public void setLeftName(String leftName) {
		this.leftName = leftName;
	}

	public String getLeftStakeNo() {
		return leftStakeNo;
	}

	public void setLeftStakeNo(String leftStakeNo) {
		this.leftStakeNo = leftStakeNo;
	}

	public String getLeftServerArea() {
		return leftServerArea;
	}

	public void setLeftServerArea(String leftServerArea) {
		this.leftServerArea = leftServerArea;
	}

	public String getLeftHasEvent() {
		return leftHasEvent;
	}

	public void setLeftHasEvent(String leftHasEvent) {
		this.leftHasEvent = leftHasEvent;
	}

	public String getLeftCCTVUrl() {
		return leftCCTVUrl;
	}

	public void setLeftCCTVUrl(String leftCCTVUrl) {
		this.leftCCTVUrl = leftCCTVUrl;
	}

	public String getLeftRoadStatu() {
		return leftRoadStatu;
	}

	public void setLeftRoadStatu(String leftRoadStatu) {
		this.leftRoadStatu = leftRoadStatu;
	}

	public String getRightId() {
		return rightId;
	}

	public void setRightId(String rightId) {
		this.rightId = rightId;
	}

	public String getRightCode() {
		return rightCode;
	}

	public void setRightCode(String rightCode) {
		this.rightCode = rightCode;
	}

	public String getRightName() {
		return rightName;
	}

	public void setRightName(String rightName) {
		this.rightName = rightName;
	}

	public String getRightStakeNo() {
		return rightStakeNo;
	}

	public void setRightStakeNo(String rightStakeNo) {
		this.rightStakeNo = rightStakeNo;
	}

	public String getRightServerArea() {
		return rightServerArea;
	}

	public void setRightServerArea(String rightServerArea) {
		this.rightServerArea = rightServerArea;
	}

	public String getRightHasEvent() {
		return rightHasEvent;
	}

	public void setRightHasEvent(String rightHasEvent) {
		this.rightHasEvent = rightHasEvent;
	}

	public String getRightCCTVUrl() {
		return rightCCTVUrl;
	}

	public void setRightCCTVUrl(String rightCCTVUrl) {
		this.rightCCTVUrl = rightCCTVUrl;
	}

	public String getRightRoadStatu() {
		return rightRoadStatu;
	}

	public void setRightRoadStatu(String rightRoadStatu) {
		this.rightRoadStatu = rightRoadStatu;
	}

	public String getMiles() {
		return miles;
	}

	public void setMiles(String miles) {
		this.miles = miles;
	}
}
