package com.belrero.yxw.fragment.entity;

/** 
* @ClassName: BusMinReachtime 
* @Description: TODO(单条公交车实时位置Bean)      
*/
public class BusMinReachtime {
/*curstaName	string	 当前站名称
gpstime	int	 上传GPS的时间
busid	string 	公交车ID
lon	float	 经度
lat	float	 纬度
statusno	string	公交车运行状态
staNum	int	车辆当前站
timecost	int	到达前一站的所需时间
arrivalTime	string	预计到达时间，格式HH：MI*/
	
    private String gpstime;
    /**
     * Field names differ in case from the keys listed above (busid, statusno, curstaName,
     * timecost), so mapping by exact name must allow for that.
     */
    private String busId;//busid	string 公交车ID
    private double lon;
    private double lat;
    private String statusNum;//statusno	string 公交车运行状态
    private int staNum;
    private String curStaName;//curstaName	string	 当前站名称
    /**
     * A String here, unlike the int timeCost in BusAllReachtime.BusReachtime, so the two beans
     * can't share parsing code unchanged.
     */
    private String timeCost;//timecost	int	到达前一站的所需时间
    private String arrivalTime;//arrivalTime
    
	public String getGpstime() {
		return gpstime;
	}
	public void setGpstime(String gpstime) {
		this.gpstime = gpstime;
	}
	public String getBusId() {
		return busId;
	}
	public void setBusId(String busId) {
		this.busId = busId;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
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
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	@Override
	public String toString() {
		// Lists every field, so it can be used to log a whole record.
		return "BusMinReachtime [gpstime=" + gpstime + ", busId=" + busId
				+ ", lon=" + lon + ", lat=" + lat + ", statusNum=" + statusNum
				+ ", staNum=" + staNum + ", curStaName=" + curStaName
				+ ", timeCost=" + timeCost + ", arrivalTime=" + arrivalTime
				+ "]";
	} 
}
