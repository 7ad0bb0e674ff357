package com.belrero.yxw.sortlistview;

/**
 * A station in the lettered list: its name, the letter it sorts under (A-Z or #), its code and
 * whether tickets are sold there.
 */
public class SortModel {
	private String name;
	private String sortLetters;
	private String id;
	private String isticket;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsticket() {
		return isticket;
	}

	public void setIsticket(String isticket) {
		this.isticket = isticket;
	}
}
