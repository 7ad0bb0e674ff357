package com.belrero.yxw.bean;

/**
 * A coach departure station: code, name and whether it sells tickets (isticket).
 */
public class LongDisStartMDL {
	private String id;
	private String name;
	private String isticket;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsticket() {
		return isticket;
	}

	public void setIsticket(String isticket) {
		this.isticket = isticket;
	}
}
