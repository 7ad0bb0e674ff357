/*
 * Plain pair of begin and end dock names with getters and setters and no checks.
 */
package com.belrero.yxw.model;

/**
 * 车站
 * 
 * @name DockMDL
 */
public class DockMDL {
	/**
	 * Both fields stay null until set.
	 */
	String beginDock;
	String endDock;

	public String getBeginDock() {
		return beginDock;
	}

	public void setBeginDock(String beginDock) {
		this.beginDock = beginDock;
	}

	public String getEndDock() {
		return endDock;
	}

	public void setEndDock(String endDock) {
		this.endDock = endDock;
	}

}
