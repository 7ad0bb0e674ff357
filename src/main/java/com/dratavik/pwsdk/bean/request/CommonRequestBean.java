/*
 * Request bean holding one safecode string, exposed through a getter and setter.
 */
package com.dratavik.pwsdk.bean.request;

public class CommonRequestBean {
	
	private String safecode;
	
	public String getSafecode() {
		return safecode;
	}
	public void setSafecode(String safecode) {
		this.safecode = safecode;
	}
}
