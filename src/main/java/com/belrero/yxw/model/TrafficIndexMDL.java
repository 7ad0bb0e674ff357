/*
 * Holds one traffic index entry as six private String fields, ID, NAME, CONINDEX, CONSTATUS,
 * AVGSPEED and CONCLASS, each with a getter and setter. The values are stored and returned
 * unchanged.
 */
package com.belrero.yxw.model;

/**
 * 路况指数分级
 */
public class TrafficIndexMDL {
	private String ID;
	private String NAME;
	private String CONINDEX;
	private String CONSTATUS;
	/**
	 * AVGSPEED and CONINDEX are Strings, so numeric comparisons or grading need callers to parse
	 * them first.
	 */
	private String AVGSPEED;
	private String CONCLASS;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getCONINDEX() {
		return CONINDEX;
	}

	public void setCONINDEX(String cONINDEX) {
		CONINDEX = cONINDEX;
	}

	public String getCONSTATUS() {
		return CONSTATUS;
	}

	public void setCONSTATUS(String cONSTATUS) {
		CONSTATUS = cONSTATUS;
	}

	public String getAVGSPEED() {
		return AVGSPEED;
	}

	public void setAVGSPEED(String aVGSPEED) {
		AVGSPEED = aVGSPEED;
	}

	public String getCONCLASS() {
		return CONCLASS;
	}

	public void setCONCLASS(String cONCLASS) {
		CONCLASS = cONCLASS;
	}

}
