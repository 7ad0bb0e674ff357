package com.belrero.yxw.model;

/**
 * A phone list entry: a category (phonenum holds its code) or a number with its name.
 */
public class CommonPhone {
	private String phonename;
	private String phonenum;

	public CommonPhone(String phonename, String phonenum) {
		this.phonename = phonename;
		this.phonenum = phonenum;
	}

	public String getPhonename() {
		return phonename;
	}

	public String getPhonenum() {
		return phonenum;
	}
}
