package com.belrero.yxw.bean;

/**
 * Both values are kept as text; no date format is enforced.
 */
public class Xykh {
	private String companyLevel;
	private String filingDate;

	public String getCompanyLevel() {
		return companyLevel;
	}

	public void setCompanyLevel(String companyLevel) {
		this.companyLevel = companyLevel;
	}

	public String getFilingDate() {
		return filingDate;
	}

	public void setFilingDate(String filingDate) {
		this.filingDate = filingDate;
	}
}
