/*
 * Holds one long-distance schedule result as raw Strings, price and ticket count included. The
 * package-private fields have capitalised names, so the setters assign them without this: the
 * lower-case parameter names do not shadow them.
 */
package com.belrero.yxw.bean;

public class LongDisResultMDL {
	
	
	String  SchBusBrand;	//班次类别
	String  SchDstNodeName;	//到达站 
    String  Code;   //班次唯一编码  
    String  Time; 	//出发时间 
    String  Price; 	//价格 
    String  TicketCount; 	//可售票数 	
    String  BusLevel; 	//车辆等级 	


	public String getSchBusBrand() {
		return SchBusBrand;
	}




	public void setSchBusBrand(String schBusBrand) {
		SchBusBrand = schBusBrand;
	}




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
