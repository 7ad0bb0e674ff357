/*
 * Holds the outcome of one ticket order as eight String values: notes, operation time, price,
 * seat, order number, transaction id, ticket type and a price difference. Nothing is parsed or
 * validated. The fields have package access, so same-package code may set them without the
 * setters.
 */
package com.belrero.yxw.bean;

public class TicketOrderResult {
	String Notes;
	String OpTime;
	String Price;
	String Seat;
	String TKOrderNo;
	String TKTransID;
	String TicketType;
	String priceDiff;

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
