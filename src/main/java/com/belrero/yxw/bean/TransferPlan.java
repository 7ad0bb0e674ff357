/*
 * Models a transit route result as a tree of nested inner classes. The plan holds a status, a
 * subway flag and a list of LineTypes; each LineType holds Lines, and each Line holds a title and
 * ordered Segments. Each Segment holds a type, start and end stations and the SegmentLines that
 * serve it. The @SerializedName annotations show the tree is filled by Gson from JSON. Every class
 * is Serializable, so the whole tree can go through Java serialization.
 */
package com.belrero.yxw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * TransferPlan and LineType declare no serialVersionUID, so Java derives one from their structure.
 * Any change to their members makes earlier serialized copies unreadable.
 */
public class TransferPlan implements Serializable {
	private ArrayList<LineType> lineTypes;
	private int status;
	private boolean existSubwayLine;

	public ArrayList<LineType> getLineTypes() {
		return lineTypes;
	}

	public void setLineTypes(ArrayList<LineType> lineTypes) {
		this.lineTypes = lineTypes;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isExistSubwayLine() {
		return existSubwayLine;
	}

	public void setExistSubwayLine(boolean existSubwayLine) {
		this.existSubwayLine = existSubwayLine;
	}

	/**
	 * LineType and every class inside it are non-static inner classes. An instance can only be
	 * made through an enclosing one, as in plan.new LineType(), and it keeps a hidden reference to
	 * it. Serializing a Segment therefore also serializes its Line, LineType and TransferPlan.
	 */
	public class LineType implements Serializable {
		private int lineType;
		private ArrayList<Line> lines;

		public int getLineType() {
			return lineType;
		}

		public void setLineType(int lineType) {
			this.lineType = lineType;
		}

		public ArrayList<Line> getLines() {
			return lines;
		}

		public void setLines(ArrayList<Line> lines) {
			this.lines = lines;
		}

		public class Line implements Serializable {
			/**
			 * A fixed serialVersionUID keeps stored Lines readable across compatible changes;
			 * changing the number breaks them.
			 */
			private static final long serialVersionUID = -6798912671365723891L;
			private String lineTitle;
			private ArrayList<Segment> segments;

			public String getLineTitle() {
				return lineTitle;
			}

			public void setLineTitle(String lineTitle) {
				this.lineTitle = lineTitle;
			}

			public ArrayList<Segment> getSegments() {
				return segments;
			}

			public void setSegments(ArrayList<Segment> segments) {
				this.segments = segments;
			}

			public class Segment implements Serializable {
				private static final long serialVersionUID = 8065118955832726984L;
				/**
				 * 1地铁 2公交 3步行
				 */
				private int segmentType;
				/**
				 * Gson reads this list from the singular JSON key segmentLine. The Java field can
				 * be renamed, but the annotation value must match the key.
				 */
				@SerializedName("segmentLine")
				private ArrayList<SegmentLine> segmentLines;
				private StartStation startStation;
				private EndStation endStation;

				public ArrayList<SegmentLine> getSegmentLines() {
					return segmentLines;
				}

				public void setSegmentLines(
						ArrayList<SegmentLine> segmentLines) {
					this.segmentLines = segmentLines;
				}

				public StartStation getStartStation() {
					return startStation;
				}

				public void setStartStation(StartStation startStation) {
					this.startStation = startStation;
				}

				public EndStation getEndStation() {
					return endStation;
				}

				public void setEndStation(EndStation endStation) {
					this.endStation = endStation;
				}

				/**
				 * Values follow the field's own comment, where 3 is walking, which differs from
				 * TransferDetailItem's TYPE_ constants, where 3 is bus. Moving a value from one to
				 * the other needs an explicit mapping.
				 */
				public int getSegmentType() {
					return segmentType;
				}

				public void setSegmentType(int segmentType) {
					this.segmentType = segmentType;
				}

				/**
				 * StartStation and EndStation have the same three fields and the same stationID
				 * key, but they are distinct types and cannot be used in place of each other.
				 */
				public class StartStation implements Serializable {
					private static final long serialVersionUID = 3439243771618390420L;
					private String name;
					@SerializedName("stationID")
					private String stationId;
					/**
					 * Kept as an unparsed String; nothing in this class converts it.
					 */
					private String coor;

					public String getCoor() {
						return coor;
					}

					public void setCoor(String coor) {
						this.coor = coor;
					}

					public String getName() {
						return name;
					}

					public void setName(String name) {
						this.name = name;
					}

					public String getStationId() {
						return stationId;
					}

					public void setStationId(String stationId) {
						this.stationId = stationId;
					}

				}

				public class EndStation implements Serializable {
					private static final long serialVersionUID = -6358605942097224627L;
					private String name;
					@SerializedName("stationID")
					private String stationId;
					private String coor;

					public String getCoor() {
						return coor;
					}

					public void setCoor(String coor) {
						this.coor = coor;
					}

					public String getName() {
						return name;
					}

					public void setName(String name) {
						this.name = name;
					}

					public String getStationId() {
						return stationId;
					}

					public void setStationId(String stationId) {
						this.stationId = stationId;
					}
				}

				public class SegmentLine implements Serializable {
					private static final long serialVersionUID = -1122193435669689504L;
					/**
					 * The time, distance and transfer-time ints stay 0 when never set.
					 * stationCount and linePoints are raw Strings that may be null.
					 */
					private int lineTime;
					private int distance;
					private String lineDirection;
					private String linePoints;
					private String lineName;
					private String stationCount;
					@SerializedName("lineID")
					private String lineId;
					private int transferTime;

					public int getLineTime() {
						return lineTime;
					}

					public void setLineTime(int lineTime) {
						this.lineTime = lineTime;
					}

					public int getDistance() {
						return distance;
					}

					public void setDistance(int distance) {
						this.distance = distance;
					}

					public String getLineDirection() {
						return lineDirection;
					}

					public void setLineDirection(String lineDirection) {
						this.lineDirection = lineDirection;
					}

					public String getLinePoints() {
						return linePoints;
					}

					public void setLinePoints(String linePoints) {
						this.linePoints = linePoints;
					}

					public String getLineName() {
						return lineName;
					}

					public void setLineName(String lineName) {
						this.lineName = lineName;
					}

					public String getStationCount() {
						return stationCount;
					}

					public void setStationCount(String stationCount) {
						this.stationCount = stationCount;
					}

					public String getLineId() {
						return lineId;
					}

					public void setLineId(String lineId) {
						this.lineId = lineId;
					}

					public int getTransferTime() {
						return transferTime;
					}

					public void setTransferTime(int transferTime) {
						this.transferTime = transferTime;
					}

				}
			}
		}
	}

}
