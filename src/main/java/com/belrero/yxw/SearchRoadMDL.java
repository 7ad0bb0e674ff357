package com.belrero.yxw;

/**
 * One road of api/findSpeedRoadListByCity; only its id is read, to pick the section out of
 * DataCache.ROADLIST.
 */
public class SearchRoadMDL {
	private String roadId;

	public String getRoadId() {
		return roadId;
	}
}
