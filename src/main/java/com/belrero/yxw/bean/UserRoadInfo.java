/*
 * Holds one road event report: its type, message, road, direction, reporter, check status and
 * times. Each of the four int fields (checkStatus, eventType, id, roadId) has its own boolean
 * Specified flag. A value of 0 and an absent value can be told apart only through that flag.
 * getEventMsg and getPerson return "" in place of null, while the other string getters can return
 * null.
 */
package com.belrero.yxw.bean;

public class UserRoadInfo {
	private int checkStatus;
	/**
	 * Set independently of checkStatus; no value setter touches its flag, so callers must set
	 * both.
	 */
	private boolean checkStatusSpecified;
	private String createTime;
	private String duration;
	private String eventMsg;
	private int eventType;
	private boolean eventTypeSpecified;
	private int id;
	private boolean idSpecified;
	private String person;
	private String roadDirection;
	private int roadId;
	private boolean roadIdSpecified;
	private String roadName;
	private String updateTime;

	public int getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public boolean isCheckStatusSpecified() {
		return checkStatusSpecified;
	}

	public void setCheckStatusSpecified(boolean checkStatusSpecified) {
		this.checkStatusSpecified = checkStatusSpecified;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getEventMsg() {
		return eventMsg == null ? "" : eventMsg;
	}

	public void setEventMsg(String eventMsg) {
		this.eventMsg = eventMsg;
	}

	public int getEventType() {
		return eventType;
	}

	/**
	 * Maps eventType to a Chinese display label: 0 traffic accident, 1 traffic control, 2 road
	 * repair, 3 weather, 4 other. Any other value leaves result null, so a display must handle
	 * null; for example eventType 7 returns null.
	 */
	public String getEventTypeString() {
		String result = null;
		switch (this.eventType) {
		case 0:
			result = "交通事故";
			break;
		case 1:
			result = "交通管制";
			break;
		case 2:
			result = "道路维修";
			break;
		case 3:
			result = "天气影响";
			break;
		case 4:
			result = "其他";
			break;
		default:
			break;
		}
		return result;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public boolean isEventTypeSpecified() {
		return eventTypeSpecified;
	}

	public void setEventTypeSpecified(boolean eventTypeSpecified) {
		this.eventTypeSpecified = eventTypeSpecified;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isIdSpecified() {
		return idSpecified;
	}

	public void setIdSpecified(boolean idSpecified) {
		this.idSpecified = idSpecified;
	}

	public String getPerson() {
		return person == null ? "" : person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getRoadDirection() {
		return roadDirection;
	}

	public void setRoadDirection(String roadDirection) {
		this.roadDirection = roadDirection;
	}

	public int getRoadId() {
		return roadId;
	}

	public void setRoadId(int roadId) {
		this.roadId = roadId;
	}

	public boolean isRoadIdSpecified() {
		return roadIdSpecified;
	}

	public void setRoadIdSpecified(boolean roadIdSpecified) {
		this.roadIdSpecified = roadIdSpecified;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
