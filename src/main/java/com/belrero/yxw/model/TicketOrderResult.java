/*
 * Holds the reply to a ticket order as eight package-private String fields with plain getters and
 * setters. The fields are the transaction id, order number, ticket type, price difference, price,
 * OpTime, notes and seat. Values are stored and returned untouched, null included.
 */
package com.belrero.yxw.model;

public class TicketOrderResult {
	String TKTransID;// 订单流水号
	String TKOrderNo;// 订单号
	String TicketType;// 票种
	String priceDiff;// 票差
	String Price;// 票价
	/**
	 * OpTime is the one field without a description. It is a String, so any date or time it holds
	 * is not parsed here.
	 */
	String OpTime;
	String Notes;// 备注
	String Seat;// 座位类型

	public String getSeat() {
		return Seat;
	}

	public void setSeat(String seat) {
		Seat = seat;
	}

	public String getNotes() {
		return Notes;
	}

	public void setNotes(String notes) {
		Notes = notes;
	}

	public String getOpTime() {
		return OpTime;
	}

	public void setOpTime(String opTime) {
		OpTime = opTime;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getPriceDiff() {
		return priceDiff;
	}

	public void setPriceDiff(String priceDiff) {
		this.priceDiff = priceDiff;
	}

	public String getTicketType() {
		return TicketType;
	}

	public void setTicketType(String ticketType) {
		TicketType = ticketType;
	}

	public String getTKOrderNo() {
		return TKOrderNo;
	}

	public void setTKOrderNo(String tKOrderNo) {
		TKOrderNo = tKOrderNo;
	}

	public String getTKTransID() {
		return TKTransID;
	}

	public void setTKTransID(String tKTransID) {
		TKTransID = tKTransID;
	}
}
