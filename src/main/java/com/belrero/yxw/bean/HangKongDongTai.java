/*
 * Holds one flight status entry: the number in fltno, departure and arrival cities, departure and
 * arrival times as unparsed strings, a flight state text and an integer count. It is a plain
 * mutable record with a getter and setter for each field and no logic of its own; count reads 0
 * until it is set.
 */
package com.belrero.yxw.bean;

public class HangKongDongTai {
	private int count;
	private String  fltno;
	private String  fromCity;
	private String  endCity;
	private String  deptime;
	private String  arrtime;
	private String  flightState;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getFltno() {
		return fltno;
	}

	public void setFltno(String fltno) {
		this.fltno = fltno;
	}

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getDeptime() {
		return deptime;
	}

	public void setDeptime(String deptime) {
		this.deptime = deptime;
	}

	public String getArrtime() {
		return arrtime;
	}

	public void setArrtime(String arrtime) {
		this.arrtime = arrtime;
	}

	public String getFlightState() {
		return flightState;
	}

	public void setFlightState(String flightState) {
		this.flightState = flightState;
	}

	

}
