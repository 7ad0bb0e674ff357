package com.belrero.yxw.model;

/**
 * One step of a transfer plan: its text and the kinds of step it joins.
 */
public class TransferStation {
	private String content;
	private String type;
	private String type2;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}
}
