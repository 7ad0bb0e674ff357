/*
 * Holds one road section's text fields, int status codes and counters, and derives a sort key from
 * the road name. All values come in through the single constructor and can then be read or
 * replaced one at a time through getter and setter pairs, with no checks on any of them. The only
 * computed member is getRoadNameForSort, which passes the first character of the road name to
 * HanziToPinyin.getPinYin; every other method reads or writes exactly one field.
 */
package com.belrero.yxw.entity;

import com.belrero.yxw.HanziToPinyin;
import com.belrero.yxw.RoadNameInterface;

public class CompositeSpeedRoadSec implements RoadNameInterface {

    /**
     * Fields are declared in a different order from the constructor's parameters, so match
     * constructor arguments by parameter name, not by this listing.
     */
    private String endCityField;
    private String endNodeNameField;
    private int eventCount;
    private String eventTypeField;
    /**
     * hasSAField, idField and roStatusField are plain ints stored as given; nothing in this class
     * checks their range.
     */
    private int hasSAField;
    private int idField;
    private String roadCodeField;
    private String roadDescField;
    private String roadNameField;
    private String roadNumberField;
    private String roadPicField;
    private int roStatusField;
    private String startCityField;
    private String startNodeNameField;
    /**
     * stickupCount is declared before controlCount, but the constructor takes _controlCount before
     * _stickupCount.
     */
    private int stickupCount;
    private int controlCount;
    private int regionID;

    /**
     * Takes every field at once, with the four int counters last in the order event, control,
     * stickup, region. Swapping two same-typed arguments, such as idField and roStatusField or
     * _controlCount and _stickupCount, still compiles and stores each value in the other's field.
     */
    public CompositeSpeedRoadSec(String endCityField,
                                 String endNodeNameField, String eventTypeField, int hasSAField,
                                 int idField, int roStatusField,
                                 String roadCodeField, String roadDescField,
                                 String roadNameField, String roadNumberField,
                                 String roadPicField, String startCityField,
                                 String startNodeNameField, int _eventCount, int _controlCount, int _stickupCount, int _regionID) {
        this.endCityField = endCityField;
        this.endNodeNameField = endNodeNameField;
        this.eventTypeField = eventTypeField;
        this.hasSAField = hasSAField;
        this.idField = idField;
        this.roStatusField = roStatusField;
        this.roadCodeField = roadCodeField;
        this.roadDescField = roadDescField;
        this.roadNameField = roadNameField;
        this.roadNumberField = roadNumberField;
        this.roadPicField = roadPicField;
        this.startCityField = startCityField;
        this.startNodeNameField = startNodeNameField;
        this.eventCount = _eventCount;
        this.controlCount = _controlCount;
        this.stickupCount = _stickupCount;
        this.regionID = _regionID;
    }

    public int getRegionID() {
        return regionID;
    }

    public void setRegionID(int regionID) {
        this.regionID = regionID;
    }

    /**
     * These accessors use underscore-prefixed names, unlike getRegionID and setRegionID, so
     * callers must use the exact spelling shown.
     */
    public int get_controlCount() {
        return controlCount;
    }

    public void set_controlCount(int _controlCount) {
        this.controlCount = _controlCount;
    }

    public String get_endCityField() {
        return endCityField;
    }

    public void set_endCityField(String _endCityField) {
        this.endCityField = _endCityField;
    }

    public String get_endNodeNameField() {
        return endNodeNameField;
    }

    public void set_endNodeNameField(String _endNodeNameField) {
        this.endNodeNameField = _endNodeNameField;
    }

    public int get_eventCount() {
        return eventCount;
    }

    public void set_eventCount(int _eventCount) {
        this.eventCount = _eventCount;
    }

    public String get_eventTypeField() {
        return eventTypeField;
    }

    public void set_eventTypeField(String _eventTypeField) {
        this.eventTypeField = _eventTypeField;
    }

    public int get_hasSAField() {
        return hasSAField;
    }

    public void set_hasSAField(int _hasSAField) {
        this.hasSAField = _hasSAField;
    }

    public int get_idField() {
        return idField;
    }

    public void set_idField(int _idField) {
        this.idField = _idField;
    }

    public String get_roadCodeField() {
        return roadCodeField;
    }

    public void set_roadCodeField(String _roadCodeField) {
        this.roadCodeField = _roadCodeField;
    }

    public String get_roadDescField() {
        return roadDescField;
    }

    public void set_roadDescField(String _roadDescField) {
        this.roadDescField = _roadDescField;
    }

    public String get_roadNameField() {
        return roadNameField;
    }

    public void set_roadNameField(String _roadNameField) {
        this.roadNameField = _roadNameField;
    }

    public String get_roadNumberField() {
        return roadNumberField;
    }

    public void set_roadNumberField(String _roadNumberField) {
        this.roadNumberField = _roadNumberField;
    }

    public void set_roadPicField(String _roadPicField) {

        this.roadPicField = _roadPicField;
    }

    public String get_roadPicField() {
        return roadPicField;
    }

    public void set_roStatusField(int _roStatusField) {
        this.roStatusField = _roStatusField;
    }

    public int get_roStatusField() {
        return roStatusField;
    }

    public void set_startCityField(String _startCityField) {
        this.startCityField = _startCityField;
    }

    public String get_startCityField() {
        return startCityField;
    }

    public void set_startNodeNameField(String _startNodeNameField) {
        this.startNodeNameField = _startNodeNameField;
    }

    public String get_startNodeNameField() {
        return startNodeNameField;
    }

    public void set_stickupCount(int _stickupCount) {
        this.stickupCount = _stickupCount;
    }

    public int get_stickupCount() {
        return stickupCount;
    }

    /**
     * Sort key built from only the first character of the road name: for a name "AB", substring(0,
     * 1) yields "A", which is passed to HanziToPinyin.getPinYin, so names sharing a first
     * character get the same key. The road name must be non-null and non-empty, or this throws
     * NullPointerException or StringIndexOutOfBoundsException.
     */
    public String getRoadNameForSort() {
        return HanziToPinyin.getPinYin(get_roadNameField().substring(0, 1));
    }
}
