/*
 * Pairs two station records side by side in one object, a left and a right set of the same eight
 * text fields, plus a miles value. Nothing links the two sides: each getter and setter touches one
 * field, and every field is a String that stays null until set.
 */
package com.belrero.yxw.entity;

public class Station {
    /**
     * Left-side fields; each has a right-side twin below with the same suffix (Id, Code, Name,
     * StakeNo, ServerArea, HasEvent, CCTVUrl, RoadStatu).
     */
    private String leftId;
    private String leftCode;
    private String leftName;
    private String leftStakeNo;
    private String leftServerArea;
    /**
     * Event and road status are kept as text, not as boolean or int, so callers compare the raw
     * strings they receive.
     */
    private String leftHasEvent;
    private String leftCCTVUrl;
    private String leftRoadStatu;
    private String rightId;
    private String rightCode;
    private String rightName;
    private String rightStakeNo;
    private String rightServerArea;
    private String rightHasEvent;
    private String rightCCTVUrl;
    private String rightRoadStatu;
    /**
     * Distance is kept as text and is not parsed or checked, so any arithmetic must convert it
     * first.
     */
    private String miles;

    /**
     * Accessors follow the field order, left side first; a side that was never filled returns null
     * from each of its getters.
     */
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

    /**
     * Right-side accessors mirror the left ones; setting a field on one side never changes the
     * other side.
     */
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

    /**
     * Returned as stored, including null when setMiles was never called.
     */
    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }
}
