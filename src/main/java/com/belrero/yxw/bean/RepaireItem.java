/*
 * Holds one repair item as four strings (repaireName, gsf, pjf and note), each with a plain getter
 * and setter and no parsing of any value.
 */
package com.belrero.yxw.bean;

public class RepaireItem {
	
	
	private String repaireName,gsf,pjf,note;

	public String getRepaireName() {
		return repaireName;
	}

	public void setRepaireName(String repaireName) {
		this.repaireName = repaireName;
	}
 

	public String getGsf() {
		return gsf;
	}

	public void setGsf(String gsf) {
		this.gsf = gsf;
	}

	public String getPjf() {
		return pjf;
	}

	public void setPjf(String pjf) {
		this.pjf = pjf;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	
}
