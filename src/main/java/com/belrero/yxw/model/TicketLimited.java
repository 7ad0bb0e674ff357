/*
 * Holds four booking-limit settings, countPerDay, countPerOrder, enable and orderTimeout, all as
 * Strings with plain accessors. No parsing happens here, so callers must turn enable into a
 * boolean and the counts and timeout into numbers themselves.
 */
package com.belrero.yxw.model;

/**
 * 订票张数限制
 *
 */
public class TicketLimited {
	String countPerDay;
	String countPerOrder;
	String enable;//是否允许订单
	String orderTimeout;

	public String getCountPerDay() {
		return countPerDay;
	}

	public void setCountPerDay(String countPerDay) {
		this.countPerDay = countPerDay;
	}

	public String getCountPerOrder() {
		return countPerOrder;
	}

	public void setCountPerOrder(String countPerOrder) {
		this.countPerOrder = countPerOrder;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getOrderTimeout() {
		return orderTimeout;
	}

	public void setOrderTimeout(String orderTimeout) {
		this.orderTimeout = orderTimeout;
	}

}
