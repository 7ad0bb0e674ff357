/*
 * Holds one road-section record: start and end city and node names, road code, name, number,
 * description and picture text, integer status and flag codes, event, control and stickup counts,
 * and a region id. The seventeen-argument constructor sets every value at once, and the setters
 * can change any of them later. Through RoadNameInterface it also supplies a key to sort by, built
 * from the pinyin of the road name's first character.
 */
package com.belrero.yxw.bean;

import com.belrero.yxw.common.HanziToPinyin;
import com.belrero.yxw.util.RoadNameInterface;

public class CompositeSpeedRoadSec  implements RoadNameInterface
{
  private String endCityField;
  private String endNodeNameField;
  private String eventTypeField;
  private int hasSAField;
  private int idField;
  private int roStatusField;
  private String roadCodeField;
  private String roadDescField;
  private String roadNameField;
  private String roadNumberField;
  private String roadPicField;
  private String startCityField;
  private String startNodeNameField;

  private int eventCount;
  private int controlCount;
  private int stickupCount;
  private int regionID;

  /**
   * Arguments come in field declaration order. Ten of them are Strings and seven are ints, so
   * swapping two neighbouring arguments of the same type still compiles and stores values in the
   * wrong fields.
   */
  public CompositeSpeedRoadSec(String endCityField, String endNodeNameField,
			String eventTypeField, int hasSAField, int idField,
			int roStatusField, String roadCodeField, String roadDescField,
			String roadNameField, String roadNumberField, String roadPicField,
			String startCityField, String startNodeNameField, int eventCount,
			int controlCount, int stickupCount, int regionID) {
		super();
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
		this.eventCount = eventCount;
		this.controlCount = controlCount;
		this.stickupCount = stickupCount;
		this.regionID = regionID;
	}

  /**
   * Only the region id uses plain getRegionID/setRegionID names. Every other property is reached
   * through get_ and set_ prefixed methods, so callers must use those exact names.
   */
  public int getRegionID()
  {
    return this.regionID;
  }

  public void setRegionID(int regionID)
  {
    this.regionID = regionID;
  }

  public int get_controlCount()
  {
    return this.controlCount;
  }
  public void set_controlCount(int _controlCount) {
    this.controlCount = _controlCount;
  }

  public String get_endCityField()
  {
    return this.endCityField;
  }

  public void set_endCityField(String _endCityField)
  {
    this.endCityField = _endCityField;
  }

  public String get_endNodeNameField()
  {
    return this.endNodeNameField;
  }

  public void set_endNodeNameField(String _endNodeNameField)
  {
    this.endNodeNameField = _endNodeNameField;
  }

  public int get_eventCount()
  {
    return this.eventCount;
  }

  public void set_eventCount(int _eventCount)
  {
    this.eventCount = _eventCount;
  }

  public String get_eventTypeField()
  {
    return this.eventTypeField;
  }

  public void set_eventTypeField(String _eventTypeField)
  {
    this.eventTypeField = _eventTypeField;
  }

  public int get_hasSAField()
  {
    return this.hasSAField;
  }

  public void set_hasSAField(int _hasSAField)
  {
    this.hasSAField = _hasSAField;
  }

  public int get_idField()
  {
    return this.idField;
  }
  public void set_idField(int _idField) {
    this.idField = _idField;
  }

  public String get_roadCodeField()
  {
    return this.roadCodeField;
  }

  public void set_roadCodeField(String _roadCodeField)
  {
    this.roadCodeField = _roadCodeField;
  }

  public String get_roadDescField()
  {
    return this.roadDescField;
  }

  public void set_roadDescField(String _roadDescField)
  {
    this.roadDescField = _roadDescField;
  }

  public String get_roadNameField()
  {
    return this.roadNameField;
  }

  public void set_roadNameField(String _roadNameField)
  {
    this.roadNameField = _roadNameField;
  }

  public String get_roadNumberField()
  {
    return this.roadNumberField;
  }

  public void set_roadNumberField(String _roadNumberField)
  {
    this.roadNumberField = _roadNumberField;
  }

  public void set_roadPicField(String _roadPicField) {
    this.roadPicField = _roadPicField;
  }

  public String get_roadPicField() {
    return this.roadPicField;
  }

  public void set_roStatusField(int _roStatusField) {
    this.roStatusField = _roStatusField;
  }

  public int get_roStatusField() {
    return this.roStatusField;
  }

  public void set_startCityField(String _startCityField) {
    this.startCityField = _startCityField;
  }

  public String get_startCityField() {
    return this.startCityField;
  }

  public void set_startNodeNameField(String _startNodeNameField) {
    this.startNodeNameField = _startNodeNameField;
  }

  public String get_startNodeNameField() {
    return this.startNodeNameField;
  }
  public void set_stickupCount(int _stickupCount) {
    this.stickupCount = _stickupCount;
  }

  public int get_stickupCount() {
    return this.stickupCount;
  }

	/**
	 * Reads only the first character of the road name and converts it with
	 * HanziToPinyin.getPinYin. Sections whose names start with the same character therefore get
	 * the same key and tie when sorted.
	 */
	@Override
	public String getRoadNameForSort() {
		// The road name must be non-null and at least one character long. A null name fails on the
		// substring call, and substring(0, 1) throws on an empty string.
		return HanziToPinyin.getPinYin(get_roadNameField().substring(0, 1));
	}
}
