/*
 * Carries one user-submitted road event report: status, type, times, submitter, direction and
 * road. Four int fields (checkStatus, eventType, id, roadId) each have a separate boolean
 * Specified flag that their value setters never touch, so code that fills the object must set the
 * flags itself. getEventMsg and getPerson turn null into an empty string, and getEventTypeString
 * maps the numeric type to a fixed label.
 */
package com.belrero.yxw.entity;

public class UserRoadInfo {

    /** 审核状态  */
    private int checkStatus;

    /**
     * Changed only by setCheckStatusSpecified, never by setCheckStatus; since checkStatus also
     * defaults to 0, this flag is what can mark a real 0 as given.
     */
    private boolean checkStatusSpecified;

    /** 创建时间  */
    private String createTime;

    /** 持续时间  */
    private String duration;

    /** 事件描述  */
    private String eventMsg;

    /** 事件类型  */
    private int eventType;

    /**
     * Same pattern as checkStatusSpecified; getEventTypeString ignores this flag and reads
     * eventType directly.
     */
    private boolean eventTypeSpecified;

    /** ID  */
    private int id;

    /**
     * Changed only by setIdSpecified, independent of setId.
     */
    private boolean idSpecified;

    /** 提交人 */
    private String person;

    /** 方向 */
    private String roadDirection;

    /** 路段ID  */
    private int roadId;

    /**
     * Changed only by setRoadIdSpecified, independent of setRoadId.
     */
    private boolean roadIdSpecified;

    /** 路段名称 */
    private String roadName;

    /** 更新时间  */
    private String updateTime;

    public int getCheckStatus() {
       return checkStatus;
    }

    public void setCheckStatus(int value) {
       this.checkStatus = value;
    }

    public boolean isCheckStatusSpecified() {
       return checkStatusSpecified;
    }

    public void setCheckStatusSpecified(boolean value) {
       this.checkStatusSpecified = value;
    }

    public String getCreateTime() {
       return createTime;
    }

    public void setCreateTime(String value) {
       this.createTime = value;
    }

    public String getDuration() {
       return duration;
    }

    public void setDuration(String value) {
       this.duration = value;
    }

    public String getEventMsg() {
       // A null message reads as an empty string so callers can display or concatenate it without
       // a null check.
       return eventMsg ==null?"":eventMsg;
    }

    public void setEventMsg(String value) {
       this.eventMsg = value;
    }

    public int getEventType() {
       return eventType;
    }

    public String getEventTypeString() {
        // Maps eventType codes 0 to 4 to fixed label strings; any other value, negatives included,
        // leaves the result null, so callers must handle null.
        String _eventTypeString = null;
        switch(eventType) {
            case 0:
                _eventTypeString = "\u6d5c\u3089?\u6d5c\u5b2b\u6660";
                break;
            case 1:
                _eventTypeString = "\u6d5c\u3089?\u7ee0\u2033\u57d7";
                break;
            case 2:
                _eventTypeString = "\u95ac\u64b9\u77fe\u7f01\u7fe0\u6168";
                break;
            case 3:
                _eventTypeString = "\u6fb6\u2542\u76b5\u8930\u535e\u6437";
                break;
            case 4:
                _eventTypeString = "\u934f\u6735\u7cac";
                break;
        }

        return _eventTypeString;
    }

    public void setEventType(int value) {
       this.eventType = value;
    }

    public boolean isEventTypeSpecified() {
       return eventTypeSpecified;
    }

    public void setEventTypeSpecified(boolean value) {
       this.eventTypeSpecified = value;
    }

    public int getId() {
       return id;
    }

    public void setId(int value) {
       this.id = value;
    }

    public boolean isIdSpecified() {
       return idSpecified;
    }

    public void setIdSpecified(boolean value) {
       this.idSpecified = value;
    }

    public String getPerson() {
        // Like getEventMsg, a null submitter reads as empty; roadName, roadDirection and the time
        // fields have no such fallback and may return null.
        return person ==null?"":person;
    }

    public void setPerson(String value) {
       this.person = value;
    }

    public String getRoadDirection() {
       return roadDirection;
    }

    public void setRoadDirection(String value) {
       this.roadDirection = value;
    }

    public int getRoadId() {
       return roadId;
    }

    public void setRoadId(int value) {
       this.roadId = value;
    }

    public boolean isRoadIdSpecified() {
       return roadIdSpecified;
    }

    public void setRoadIdSpecified(boolean value) {
       this.roadIdSpecified = value;
    }

    public String getRoadName() {
       return roadName;
    }

    public void setRoadName(String value) {
       this.roadName = value;
    }

    public String getUpdateTime() {
       return updateTime;
    }

    public void setUpdateTime(String value) {
       this.updateTime = value;
    }

}
