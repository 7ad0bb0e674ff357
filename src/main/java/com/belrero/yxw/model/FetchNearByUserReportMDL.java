package com.belrero.yxw.model;

/**
 * A report of the nearby or today's lists, with its photo address and time.
 */
public class FetchNearByUserReportMDL extends UserReportMDL {
	private String imageurl;
	private String modified;

	public String getImageurl() {
		return imageurl;
	}

	public String getModified() {
		return modified;
	}
}
