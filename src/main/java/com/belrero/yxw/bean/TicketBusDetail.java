/*
 * Carries one scheduled bus run for ticketing: date and times, destination and stops, prices,
 * distance, seat and ticket counts, status, and the boarding node and station codes. Every value
 * is a String, including prices, counts and distance. Callers therefore parse them and must handle
 * null for anything never set. The fields have package access, so code in the same package can
 * read or write them without the accessors.
 */
package com.belrero.yxw.bean;

public class TicketBusDetail {
	/**
	 * SchBusLevel and SchType carry the same existing comment, yet they are separate fields with
	 * separate accessors. Setting one leaves the other unchanged.
	 */
	String SchBusLevel;// 班车类型
	String SchBusType;
	String SchDate;// 班车日期
	String SchDiscPrice;// 最低折扣价格
	String SchDist;// 班车里程
	String SchDstCity;// 终点站所在城市
	String SchDstNodeName;// 区间查询下车站站名
	String SchFirstTime;
	String SchInterval;// 发班间隔时间*
	String SchLastTime;// 末班时间*
	String SchLocalCode;// 所在城市编码*
	String SchMode;// 班车模式
	/**
	 * Stored as one string; nothing in this class splits it into separate names.
	 */
	String SchNodeNameList;// 班车途径站点 用逗号分割
	String SchOperType;// 班车运营类型*
	/**
	 * SchPrice and SchDiscPrice are independent strings; nothing here relates one to the other.
	 */
	String SchPrice; // 票价
	String SchSeatCount;// 班车客位数
	String SchStat;// 班车状态
	String SchStationName;// 购票站名
	String SchTicketCount;// 票数
	String SchTime;// 发班时间
	String SchType;// 班车类型
	String SchWaitStCode;// 等车点代码
	String SchWaitStName;// 等车点名称
	String NodeCode;// 区间查询上车站代码
	String NodeName;// 区间查询上车站站名
	/**
	 * leaveSeats and startStationCode use lower-camel names, unlike the fields above, so their
	 * setters need this. to reach the field.
	 */
	String leaveSeats;// 剩余票量
	String startStationCode;

	public String getSchBusLevel() {
		return SchBusLevel;
	}

	public String getStartStationCode() {
		return startStationCode;
	}

	public void setStartStationCode(String startStationCode) {
		this.startStationCode = startStationCode;
	}

	public String getLeaveSeats() {
		return leaveSeats;
	}

	public void setLeaveSeats(String leaveSeats) {
		this.leaveSeats = leaveSeats;
	}

	public String getNodeCode() {
		return NodeCode;
	}

	/**
	 * The parameter differs from the capitalised field only in case, so the plain assignment
	 * writes the field without this.
	 */
	public void setNodeCode(String nodeCode) {
		NodeCode = nodeCode;
	}

	public String getNodeName() {
		return NodeName;
	}

	public void setNodeName(String nodeName) {
		NodeName = nodeName;
	}

	public void setSchBusLevel(String schBusLevel) {
		SchBusLevel = schBusLevel;
	}

	public String getSchBusType() {
		return SchBusType;
	}

	public void setSchBusType(String schBusType) {
		SchBusType = schBusType;
	}

	public String getSchDate() {
		return SchDate;
	}

	public void setSchDate(String schDate) {
		SchDate = schDate;
	}

	public String getSchDiscPrice() {
		return SchDiscPrice;
	}

	public void setSchDiscPrice(String schDiscPrice) {
		SchDiscPrice = schDiscPrice;
	}

	public String getSchDist() {
		return SchDist;
	}

	public void setSchDist(String schDist) {
		SchDist = schDist;
	}

	public String getSchDstCity() {
		return SchDstCity;
	}

	public void setSchDstCity(String schDstCity) {
		SchDstCity = schDstCity;
	}

	public String getSchDstNodeName() {
		return SchDstNodeName;
	}

	public void setSchDstNodeName(String schDstNodeName) {
		SchDstNodeName = schDstNodeName;
	}

	public String getSchFirstTime() {
		return SchFirstTime;
	}

	public void setSchFirstTime(String schFirstTime) {
		SchFirstTime = schFirstTime;
	}

	public String getSchInterval() {
		return SchInterval;
	}

	public void setSchInterval(String schInterval) {
		SchInterval = schInterval;
	}

	public String getSchLastTime() {
		return SchLastTime;
	}

	public void setSchLastTime(String schLastTime) {
		SchLastTime = schLastTime;
	}

	public String getSchLocalCode() {
		return SchLocalCode;
	}

	public void setSchLocalCode(String schLocalCode) {
		SchLocalCode = schLocalCode;
	}

	public String getSchMode() {
		return SchMode;
	}

	public void setSchMode(String schMode) {
		SchMode = schMode;
	}

	public String getSchNodeNameList() {
		return SchNodeNameList;
	}

	public void setSchNodeNameList(String schNodeNameList) {
		SchNodeNameList = schNodeNameList;
	}

	public String getSchOperType() {
		return SchOperType;
	}

	public void setSchOperType(String schOperType) {
		SchOperType = schOperType;
	}

	public String getSchPrice() {
		return SchPrice;
	}

	public void setSchPrice(String schPrice) {
		SchPrice = schPrice;
	}

	public String getSchSeatCount() {
		return SchSeatCount;
	}

	/**
	 * Accessors are not in field order: getSchStat sits inside the seat-count pair, and from the
	 * ticket count on the setter comes before the getter.
	 */
	public String getSchStat() {
		return SchStat;
	}

	public void setSchSeatCount(String schSeatCount) {
		SchSeatCount = schSeatCount;
	}

	public String getSchStationName() {
		return SchStationName;
	}

	public void setSchStat(String schStat) {
		SchStat = schStat;
	}

	public void setSchStationName(String schStationName) {
		SchStationName = schStationName;
	}

	public void setSchTicketCount(String schTicketCount) {
		SchTicketCount = schTicketCount;
	}

	public String getSchTicketCount() {
		return SchTicketCount;
	}

	public void setSchTime(String schTime) {
		SchTime = schTime;
	}

	public String getSchTime() {
		return SchTime;
	}

	public void setSchType(String schType) {
		SchType = schType;
	}

	public String getSchType() {
		return SchType;
	}

	public void setSchWaitStCode(String schWaitStCode) {
		SchWaitStCode = schWaitStCode;
	}

	public void setSchWaitStName(String schWaitStName) {
		SchWaitStName = schWaitStName;
	}

	/**
	 * Each getter returns exactly what the matching setter last stored, or null if it was never
	 * called.
	 */
	public String getSchWaitStCode() {
		return SchWaitStCode;
	}

	public String getSchWaitStName() {
		return SchWaitStName;
	}

}
