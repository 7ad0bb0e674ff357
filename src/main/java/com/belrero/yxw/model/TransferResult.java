/*
 * Gson's @SerializedName maps one bus transfer plan onto six fields. buslist holds TransferStation
 * entries and shapelinks holds BusStationPoints, while mileage, cost, distance and time stay as
 * raw Strings. A key absent from the input leaves its field null. No value is parsed or checked.
 */
package com.belrero.yxw.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransferResult {
	@SerializedName("buslist")
	private List<TransferStation> buslist;// 路线
	@SerializedName("shapelinks")
	private List<BusStationPoints> shapelinks;// 坐标点

	@SerializedName("buscis")
	private String buscis;// 公交方案里程
	@SerializedName("buscost")
	private String buscost;// 公交方案费用
	@SerializedName("busdis")
	private String busdis;// 两点距离
	@SerializedName("bustim")
	private String bustim;// 公交花费时间

	/**
	 * Returns the list Gson built, not a copy, so changes made by a caller are seen by every other
	 * holder of this object. It is null when the input had no buslist key.
	 */
	public List<TransferStation> getBuslist() {
		return buslist;
	}

	public void setBuslist(List<TransferStation> buslist) {
		this.buslist = buslist;
	}

	public List<BusStationPoints> getShapelinks() {
		return shapelinks;
	}

	public void setShapelinks(List<BusStationPoints> shapelinks) {
		this.shapelinks = shapelinks;
	}

	public String getBuscis() {
		return buscis;
	}

	public void setBuscis(String buscis) {
		this.buscis = buscis;
	}

	public String getBuscost() {
		return buscost;
	}

	public void setBuscost(String buscost) {
		this.buscost = buscost;
	}

	public String getBusdis() {
		return busdis;
	}

	public void setBusdis(String busdis) {
		this.busdis = busdis;
	}

	public String getBustim() {
		return bustim;
	}

	public void setBustim(String bustim) {
		this.bustim = bustim;
	}

}
