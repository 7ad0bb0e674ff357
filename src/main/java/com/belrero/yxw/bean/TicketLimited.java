/*
 * Holds four purchase-limit values as raw Strings: per-day and per-order counts, an enable value
 * and an order timeout. Nothing here parses or checks them, so callers convert them and handle
 * null.
 */
package com.belrero.yxw.bean;

public class TicketLimited {
	String countPerDay;
	String countPerOrder;
	String enable;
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
