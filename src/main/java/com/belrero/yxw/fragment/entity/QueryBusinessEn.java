package com.belrero.yxw.fragment.entity;

import java.util.List;

/**
 * The reply of HttpManager.WeiXiuSearch: repair shops. distance is in metres (empty when no point
 * was sent), score from 0 to 5, lat and lon in degrees, all as text.
 */
public class QueryBusinessEn {
	private List<QueryBusiness> data;

	public List<QueryBusiness> getData() {
		return data;
	}

	public static class QueryBusiness {
		private String bussinessId;
		private String bussinessName;
		private String address;
		private String distance;
		private String score;
		private String picUrl;
		private String lat;
		private String lon;

		public String getBussinessId() {
			return bussinessId;
		}

		public String getBussinessName() {
			return bussinessName;
		}

		public String getAddress() {
			return address;
		}

		public String getDistance() {
			return distance;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getLat() {
			return lat;
		}

		public String getLon() {
			return lon;
		}
	}
}
