package com.belrero.yxw.fragment.entity;

import java.util.List;

/**
 * The reply of HttpManager.searchAllCityNearbyBusStation: the stations of a city nearest a point.
 */
public class NearStations {
	private List<NearbyBus> data;

	public List<NearbyBus> getData() {
		return data;
	}

	/** A station near the point; dis is its distance in metres, lineCount the lines calling there. */
	public static class NearbyBus {
		private String id;
		private String stcode;
		private String poiname;
		private double lat;
		private double lon;
		private int dis;
		private int lineCount;

		public String getId() {
			return id;
		}

		public String getStcode() {
			return stcode;
		}

		public String getPoiname() {
			return poiname;
		}

		public double getLat() {
			return lat;
		}

		public double getLon() {
			return lon;
		}

		public int getDis() {
			return dis;
		}

		public int getLineCount() {
			return lineCount;
		}
	}
}
