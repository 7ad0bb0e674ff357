/*
 * Holds one batch response of real-time bus positions: a status string, the name of the called
 * method, and one BusReachtime entry per bus. All values are plain fields filled through setters,
 * with no parsing or checks of their own.
 */
package com.belrero.yxw.fragment.entity;

import java.util.List;

/**
 * ClassName: BusAllReachtime 
 * @Description: TODO(批量公交车实时位置Bean)
 */
public class BusAllReachtime {
	private String status;//	状态
	private String method;//调用接口
	/**
	 * Null until setData is called; getData hands back this same list object, so changes made
	 * through it show up here.
	 */
	private List<BusReachtime> data;
	/**
	 * This is a non-static inner class, so each BusReachtime can only be created through an
	 * enclosing BusAllReachtime instance.
	 */
	public class BusReachtime {
		/*
		 * 		status=2 标识返回为空 
		 		status=0 标识请求成功 
		 		status=1 标识请求失败
		 
		 */
 
		private String busId;	//	busid公交车ID
		private double busLng;//	lon		经度
		private double busLat;//	lat		纬度
		/**
		 * The state code is kept as text rather than a number, so callers compare strings.
		 */
		private String statusNum;//	statusno	公交车运行状态 ( 0an确定,1正常行驶,2车门关闭中,3暂停,4维修,5等待)
		/**
		 * An int that reads 0 when it has never been set, so 0 cannot tell "not set" apart from a
		 * real value.
		 */
		private int staNum;//	staNum		公交当前站第几站
		private String curStaName;//	curstaName		当前站名称
		private int timeCost;	//	timecost		距离
		/**
		 * The timestamp is kept as a String, so a caller must parse it before doing any arithmetic
		 * on it.
		 */
		private String gpstime;	//	gpstime		上传GPS的时间(时间戳格式),转时间用还要乘1000
		
		private String arrivalTime;//	arrivalTime		预计到达时间，格式HH：MI
		public String getBusId() {
			return busId;
		}
		public void setBusId(String busId) {
			this.busId = busId;
		}
		public double getBusLng() {
			return busLng;
		}
		public void setBusLng(double busLng) {
			this.busLng = busLng;
		}
		public double getBusLat() {
			return busLat;
		}
		public void setBusLat(double busLat) {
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
		public int getTimeCost() {
			return timeCost;
		}
		public void setTimeCost(int timeCost) {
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
	}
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
	public List<BusReachtime> getData() {
		return data;
	}
	public void setData(List<BusReachtime> data) {
		this.data = data;
	}
	 
}
