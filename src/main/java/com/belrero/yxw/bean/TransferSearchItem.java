/*
 * Entity that afinal maps to the transfer_search_history table, one row per searched place with a
 * name, coordinates and a time; setters return this for chaining.
 */
package com.belrero.yxw.bean;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "transfer_search_history")
public class TransferSearchItem {
	private int id;
	private String name;
	/**
	 * Coordinates are ints here, unlike the doubles in TransferPoint, so callers moving values
	 * between the two types must convert them explicitly.
	 */
	private int longitude;
	private int latitude;
	private long time;

	public long getTime() {
		return time;
	}

	public TransferSearchItem setTime(long time) {
		this.time = time;
		return this;
	}

	public int getId() {
		return id;
	}

	public TransferSearchItem setId(int id) {
		this.id = id;
		return this;
	}

	public String getName() {
		return name;
	}

	public TransferSearchItem setName(String name) {
		this.name = name;
		return this;
	}

	public int getLongitude() {
		return longitude;
	}

	public TransferSearchItem setLongitude(int longitude) {
		this.longitude = longitude;
		return this;
	}

	public int getLatitude() {
		return latitude;
	}

	public TransferSearchItem setLatitude(int latitude) {
		this.latitude = latitude;
		return this;
	}

}
