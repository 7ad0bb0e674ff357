package com.talvirio.android.hightway.model;

import java.util.Map;

/**
 * One highway of the stored road list (res/raw/hightway_roads.json), with the events counted on it.
 */
public class modelHightwayforJson {
	private String roadName;
	private String roadCode;
	private String startEnd;
	/** 1 珠三角, 2 粤东, 3 粤西, 4 粤北 */
	private int area;
	/** the road's sign picture, named by its number ("hightway/G4.png") */
	private String pic;
	private String eventType;
	private Map<String, Integer> eventCount;

	public String getRoadName() {
		return roadName;
	}

	public String getRoadCode() {
		return roadCode;
	}

	public String getStartEnd() {
		return startEnd;
	}

	public int getArea() {
		return area;
	}

	public String getPic() {
		return pic;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public Map<String, Integer> getEventCount() {
		return eventCount;
	}

	public void setEventCount(Map<String, Integer> eventCount) {
		this.eventCount = eventCount;
	}
}
