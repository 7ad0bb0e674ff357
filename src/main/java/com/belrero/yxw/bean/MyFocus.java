/*
 * Holds a bus status record: current station name, bus id, time cost, GPS time, a status number, a
 * station count, coordinates as strings, and a separate time string. equals and hashCode compare
 * the same eight fields and leave time out, as toString does. Two records that differ only in time
 * are therefore equal and hash alike.
 */
package com.belrero.yxw.bean;

public class MyFocus {
	//调度单上当前站点
	String curStaName;
	//车的id
	String busId;
	//乘车时长
	int timeCost;
	String gpstime;
	int statusNum;
	//站点个数
	int staNum;	
	//bus的经纬度
	String busLat;
	String busLng;
	
	

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	String time;

	public String getCurStaName() {
		return curStaName;
	}

	public void setCurStaName(String curStaName) {
		this.curStaName = curStaName;
	}

	public String getBusId() {
		return busId;
	}

	public void setBusId(String busId) {
		this.busId = busId;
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

	public int getStatusNum() {
		return statusNum;
	}

	public void setStatusNum(int statusNum) {
		this.statusNum = statusNum;
	}

	public int getStaNum() {
		return staNum;
	}

	public void setStaNum(int staNum) {
		this.staNum = staNum;
	}

	public String getBusLat() {
		return busLat;
	}

	public void setBusLat(String busLat) {
		this.busLat = busLat;
	}

	public String getBusLng() {
		return busLng;
	}

	public void setBusLng(String busLng) {
		this.busLng = busLng;
	}

	@Override
	public String toString() {
		return "MyFocus [curStaName=" + curStaName + ", busId=" + busId
				+ ", timeCost=" + timeCost + ", gpstime=" + gpstime
				+ ", statusNum=" + statusNum + ", staNum=" + staNum
				+ ", busLat=" + busLat + ", busLng=" + busLng + "]";
	}

	@Override
	public int hashCode() {
		// Each field's hash is folded in as result = 31 * result + h, where a null string counts
		// as 0 and an int adds itself; int overflow simply wraps. With busId "a" (hash 97) and
		// every other field null or 0, result is 31 + 97 = 128 after the first step and is then
		// multiplied by 31 seven more times.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((busId == null) ? 0 : busId.hashCode());
		result = prime * result + ((busLat == null) ? 0 : busLat.hashCode());
		result = prime * result + ((busLng == null) ? 0 : busLng.hashCode());
		result = prime * result
				+ ((curStaName == null) ? 0 : curStaName.hashCode());
		// The reversed test gives the same result as the other lines: gpstime's hash when it is
		// present, else 0.
		result = prime * result + ((gpstime != null) ? gpstime.hashCode() : 0);
		result = prime * result + staNum;
		result = prime * result + statusNum;
		result = prime * result + timeCost;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance never equals a plain MyFocus, which
		// keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		MyFocus other = (MyFocus) obj;
		if (busId == null) {
			if (other.busId != null)
				return false;
		} else if (!busId.equals(other.busId))
			return false;
		if (busLat == null) {
			if (other.busLat != null)
				return false;
		} else if (!busLat.equals(other.busLat))
			return false;
		if (busLng == null) {
			if (other.busLng != null)
				return false;
		} else if (!busLng.equals(other.busLng))
			return false;
		if (curStaName == null) {
			if (other.curStaName != null)
				return false;
		} else if (!curStaName.equals(other.curStaName))
			return false;
		if (gpstime == null) {
			if (other.gpstime != null)
				return false;
		} else if (!gpstime.equals(other.gpstime))
			return false;
		if (staNum != other.staNum)
			return false;
		if (statusNum != other.statusNum)
			return false;
		if (timeCost != other.timeCost)
			return false;
		return true;
	}
}
