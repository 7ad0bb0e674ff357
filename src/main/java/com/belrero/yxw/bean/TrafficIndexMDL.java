/*
 * Holds one record of six String values: an id, a name, an index, a status, an average speed and a
 * class. No value is parsed, so callers convert AVGSPEED and CONINDEX themselves and must handle
 * null.
 */
package com.belrero.yxw.bean;

public class TrafficIndexMDL {
	private String ID;
	private String NAME;
	private String CONINDEX;
	private String CONSTATUS;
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
