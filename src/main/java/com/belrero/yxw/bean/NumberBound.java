package com.belrero.yxw.bean;

/**
 * The phone number bound to the app for ticket orders (FinalDb row).
 */
public class NumberBound {
	private int id;
	private String number;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
