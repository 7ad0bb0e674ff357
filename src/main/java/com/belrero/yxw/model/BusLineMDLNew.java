package com.belrero.yxw.model;

/**
 * A bus line found by name.
 */
public class BusLineMDLNew {
	private String lineid;
	private String linename;

	public String getLineid() {
		return lineid;
	}

	public void setLineid(String lineid) {
		this.lineid = lineid;
	}

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}
}
