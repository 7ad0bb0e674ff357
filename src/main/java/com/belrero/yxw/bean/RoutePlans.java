package com.belrero.yxw.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The route search's reply (mapped by Gson): its status and the plans found, each with its legs,
 * its drawn points and its stops.
 */
public class RoutePlans implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private ArrayList<RoutePlan> routePlans;

	public String getStatus() {
		return status;
	}

	public ArrayList<RoutePlan> getRoutePlans() {
		return routePlans;
	}

	/**
	 * One way from start to end.
	 */
	public static class RoutePlan implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String type;
		private int direction;
		private String firstSta;
		private Describe describe;
		private ArrayList<Segment> segments;
		private ArrayList<LinePoint> linePoints;
		private ArrayList<PointInfo> pointInfos;

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public int getDirection() {
			return direction;
		}

		public String getFirstSta() {
			return firstSta;
		}

		public Describe getDescribe() {
			return describe;
		}

		public ArrayList<Segment> getSegments() {
			return segments;
		}

		public ArrayList<LinePoint> getLinePoints() {
			return linePoints;
		}

		public ArrayList<PointInfo> getPointInfos() {
			return pointInfos;
		}

		/**
		 * The plan's time and distances.
		 */
		public static class Describe implements Serializable {
			private static final long serialVersionUID = 1L;
			private String costTime;
			private String totalDistance;
			private String walkDistance;

			public String getCostTime() {
				return costTime;
			}

			public String getTotalDistance() {
				return totalDistance;
			}

			public String getWalkDistance() {
				return walkDistance;
			}
		}

		/**
		 * One leg of the plan, from one station to another.
		 */
		public static class Segment implements Serializable {
			private static final long serialVersionUID = 1L;
			private int type;
			private int distance;
			private String lineTime;
			private String fromStation;
			private String toStation;
			private String lineName;
			private String stationCount;
			private String fromLongitude;
			private String fromLatitude;
			private String toLongitude;
			private String toLatitude;

			public int getType() {
				return type;
			}

			public int getDistance() {
				return distance;
			}

			public String getLineTime() {
				return lineTime;
			}

			public String getFromStation() {
				return fromStation;
			}

			public String getToStation() {
				return toStation;
			}

			public String getLineName() {
				return lineName;
			}

			public String getStationCount() {
				return stationCount;
			}

			public String getFromLongitude() {
				return fromLongitude;
			}

			public String getFromLatitude() {
				return fromLatitude;
			}

			public String getToLongitude() {
				return toLongitude;
			}

			public String getToLatitude() {
				return toLatitude;
			}
		}

		/**
		 * A point of the drawn route.
		 */
		public static class LinePoint implements Serializable {
			private static final long serialVersionUID = 1L;
			private String longitude;
			private String latitude;

			public String getLongitude() {
				return longitude;
			}

			public String getLatitude() {
				return latitude;
			}
		}

		/**
		 * A named stop or change point on the route.
		 */
		public static class PointInfo implements Serializable {
			private static final long serialVersionUID = 1L;
			private String name;
			private String longitude;
			private String latitude;
			private int type;

			public String getName() {
				return name;
			}

			public String getLongitude() {
				return longitude;
			}

			public String getLatitude() {
				return latitude;
			}

			public int getType() {
				return type;
			}
		}
	}
}
