/*
 * Holds one bus ticket schedule entry as twenty-seven package-private String fields, each with a
 * plain getter and setter. The fields cover date, time, stations, path, prices, counts, type,
 * level, status and codes. Nothing is parsed or checked: values come back exactly as set, null
 * included. No field is derived from another.
 */
package com.belrero.yxw.model;

/**
 * 汽车票详情
 *
 */
public class TicketBusDetail {
	String SchDate;//发车日期
	String SchWaitStName;//预售站点名称
	String SchTime;//发车时间
	String SchNodeNameList;//路径站点
	String SchSeatCount;
	String SchPrice;//票价
	String SchDiscPrice;//折扣价格
	String SchTicketCount;//余票张数
	String SchType;// 班次类型
	String SchBusLevel;//车辆级别
	String SchStat;//班次状态
	
	String startStationCode;// 站点id
	/**
	 * The fields from here to SchStationName carry no description. Like the rest they are Strings,
	 * so values such as SchFirstTime, SchLastTime and SchInterval need parsing by callers before
	 * any time arithmetic.
	 */
	String NodeCode;
	String NodeName;
	String SchBusType;
	String SchDstCity;
	String SchDstNodeName;
	String SchFirstTime;
	String SchInterval;
	String SchLastTime;
	String SchLocalCode;
	String SchMode;
	String SchOperType;
	String SchWaitStCode;
	String SchDist;
	String SchStationName;
	
	/**
	 * leaveSeats is a separate field from SchTicketCount, although both carry the same
	 * description. Setting one leaves the other unchanged, so code that fills one and reads the
	 * other gets null.
	 */
	String leaveSeats;// 余票张数

	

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
	 * The parameter and the field differ only in the case of their first letter, which is why the
	 * unqualified assignment hits the field. Every Sch setter below uses the same pattern.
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

	public String getSchBusLevel() {
		return SchBusLevel;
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

	
	/**
	 * SchDist is a String like the others, so any distance arithmetic needs a parse, which may
	 * throw NumberFormatException on non-numeric text.
	 */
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
	 * From here getters and setters are interleaved rather than paired; for example, getSchStat
	 * sits before setSchSeatCount. Look members up by name, not by position.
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
	
	public String getSchWaitStCode() {
		return SchWaitStCode;
	}
	
	public String getSchWaitStName() {
		return SchWaitStName;
	}

}
