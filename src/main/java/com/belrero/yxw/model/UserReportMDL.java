package com.belrero.yxw.model;

/**
 * A driver's report on the map, read from the "data" rows of userreport/AllUserReport; jsonString
 * keeps the row's own JSON text.
 */
public class UserReportMDL {
	private String longitude;
	private String latitude;
	private String reporttype;
	private String jsonString;

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getReporttype() {
		return reporttype;
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}
}
