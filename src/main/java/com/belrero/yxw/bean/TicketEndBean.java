package com.belrero.yxw.bean;

/**
 * A coach destination the user chose, kept in the history (FinalDb row).
 */
public class TicketEndBean {
	private int id;
	private String name;
	private String tid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
