/*
 * Row of the afinal table bus_nearby_recent. poiName maps to the column poi_name, the other fields
 * use their own names as columns, and the setters return this for chaining.
 */
package com.belrero.yxw.bean;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "bus_nearby_recent")
public class BusNearbyRecent {
	@Property(column = "poi_name")
	private String poiName;
	private int id;
	private long time;
	/**
	 * Starts at -1 rather than 0, so an unset value differs from the int default.
	 */
	private int overlayResId = -1;

	public int getOverlayResId() {
		return overlayResId;
	}

	public BusNearbyRecent setOverlayResId(int overlayResId) {
		this.overlayResId = overlayResId;
		return this;
	}

	public int getId() {
		return id;
	}

	public BusNearbyRecent setId(int id) {
		this.id = id;
		return this;
	}

	public String getPoiName() {
		return poiName;
	}

	public BusNearbyRecent setPoiName(String poiName) {
		this.poiName = poiName;
		return this;
	}

	public long getTime() {
		return time;
	}

	public BusNearbyRecent setTime(long time) {
		this.time = time;
		return this;
	}

}
