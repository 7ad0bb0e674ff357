/*
 * Plain holder for one long-distance bus departure: brand, destination, line code, time, price,
 * remaining tickets and bus level, all package-private Strings.
 */
package com.belrero.yxw.model;

/**
 * 长途汽车
 * 
 * @name LongDisResultMDL
 */
public class LongDisResultMDL {
	
	String SchBusBrand;// 班车品牌
	
	public String getSchBusBrand() {
		return SchBusBrand;
	}

	/**
	 * Field names start with a capital letter, so the lowercase parameter does not shadow the
	 * field and the assignment needs no this prefix.
	 */
	public void setSchBusBrand(String schBusBrand) {
		SchBusBrand = schBusBrand;
	}

	String SchDstNodeName;// 目的地
	String Code;// 班线代码
	String Time;// 发车时间
	/**
	 * Price and ticket count are text, not numbers, so nothing here rejects non-numeric values.
	 */
	String Price;// 票价
	String TicketCount;// 余票
	String BusLevel;// 班车等级

	public String getSchDstNodeName() {
		return SchDstNodeName;
	}

	public void setSchDstNodeName(String schDstNodeName) {
		SchDstNodeName = schDstNodeName;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	

	public String getTicketCount() {
		return TicketCount;
	}

	public void setTicketCount(String ticketCount) {
		TicketCount = ticketCount;
	}

	

	public String getBusLevel() {
		return BusLevel;
	}

	public void setBusLevel(String busLevel) {
		BusLevel = busLevel;
	}

}
