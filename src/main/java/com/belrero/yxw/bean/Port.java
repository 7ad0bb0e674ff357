/*
 * Pairs a port code with its wharf name; the constructor sets both, and setters can replace
 * either.
 */
package com.belrero.yxw.bean;

public class Port {

	// 港口代码
	private String portCode;
	// 港口名称
	private String wharfCname;

	public Port(String code, String name) {
		this.portCode = code;
		this.wharfCname = name;
	}

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	public String getWharfCname() {
		return wharfCname;
	}

	public void setWharfCname(String wharfCname) {
		this.wharfCname = wharfCname;
	}

}
