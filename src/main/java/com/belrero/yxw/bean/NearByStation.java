package com.belrero.yxw.bean;

import java.util.List;

/**
 * Reply of the nearby bus station search, read by Gson: {data:{distance_5hd:[...]}}.
 */
public class NearByStation {
	private StaionBean data;

	public StaionBean getData() {
		return data;
	}

	public static class StaionBean {
		private List<DisStaion> distance_5hd;

		public List<DisStaion> getDistance_5hd() {
			return distance_5hd;
		}

		/**
		 * A station within the search distance, with the number of lines through it.
		 */
		public static class DisStaion {
			private String poiname;
			private String lat;
			private String lon;
			private String dis;
			private String lineCount;

			public String getPoiname() {
				return poiname;
			}

			public String getLat() {
				return lat;
			}

			public String getLon() {
				return lon;
			}

			public String getDis() {
				return dis;
			}

			public String getLineCount() {
				return lineCount;
			}
		}
	}
}
