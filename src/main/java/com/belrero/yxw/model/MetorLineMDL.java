package com.belrero.yxw.model;

/**
 * A metro line as stored in metor_line.
 */
public class MetorLineMDL {
	private String lineId;
	private String lineName;
	private String lineDst;

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getLineDst() {
		return lineDst;
	}

	public void setLineDst(String lineDst) {
		this.lineDst = lineDst;
	}
}
