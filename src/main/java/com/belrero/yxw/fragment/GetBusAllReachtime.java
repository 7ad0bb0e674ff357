/*
 * Holds a reply with a status, method, message, count and a list of per-bus BusData records, using
 * plain getters and setters and no logic. BusData keeps each bus's id, coordinates, status and
 * station count, current station name, time cost, GPS time, arrival time and order. Every one of
 * those fields is a string except staNum, which is an int. Both toString methods print their
 * fields, but BusData's leaves out order.
 */
package com.belrero.yxw.fragment;

import java.util.List;

public class GetBusAllReachtime {
	private String status;
	private String method;
	private String msg;
	/**
	 * Set separately from data; nothing here checks that count matches the list size.
	 */
	private int count;
	/**
	 * Null until setData is called.
	 */
	private List<BusData> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<BusData> getData() {
		return data;
	}

	public void setData(List<BusData> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// The list's string form embeds each BusData's own toString.
		return "GetBusAllReachtime [status=" + status + ", method=" + method
				+ ", msg=" + msg + ", count=" + count + ", busdata=" + data
				+ "]";
	}

	public static class BusData {
		private String busId;
		private String busLng;
		private String busLat;
		private String statusNum;
		/**
		 * The only numeric BusData field; timeCost and the rest stay strings, so any arithmetic on
		 * them needs parsing first.
		 */
		private int staNum;
		private String curStaName;
		private String timeCost;
		private String gpstime;
		private String arrivalTime;
		private String order;
		
		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public String getBusId() {
			return busId;
		}

		public void setBusId(String busId) {
			this.busId = busId;
		}

		public String getBusLng() {
			return busLng;
		}

		public void setBusLng(String busLng) {
			this.busLng = busLng;
		}

		public String getBusLat() {
			return busLat;
		}

		public void setBusLat(String busLat) {
			this.busLat = busLat;
		}

		public String getStatusNum() {
			return statusNum;
		}

		public void setStatusNum(String statusNum) {
			this.statusNum = statusNum;
		}

		public int getStaNum() {
			return staNum;
		}

		public void setStaNum(int staNum) {
			this.staNum = staNum;
		}

		public String getCurStaName() {
			return curStaName;
		}

		public void setCurStaName(String curStaName) {
			this.curStaName = curStaName;
		}

		public String getTimeCost() {
			return timeCost;
		}

		public void setTimeCost(String timeCost) {
			this.timeCost = timeCost;
		}

		public String getGpstime() {
			return gpstime;
		}

		public void setGpstime(String gpstime) {
			this.gpstime = gpstime;
		}

		public String getArrivalTime() {
			return arrivalTime;
		}

		public void setArrivalTime(String arrivalTime) {
			this.arrivalTime = arrivalTime;
		}

		@Override
		public String toString() {
			// order is left out of this text.
			return "BusData [busId=" + busId + ", busLng=" + busLng
					+ ", busLat=" + busLat + ", statusNum=" + statusNum
					+ ", staNum=" + staNum + ", curStaName=" + curStaName
					+ ", timeCost=" + timeCost + ", gpstime=" + gpstime
					+ ", arrivalTime=" + arrivalTime + "]";
		}

	}
}
