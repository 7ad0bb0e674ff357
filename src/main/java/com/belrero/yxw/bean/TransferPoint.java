/*
 * Plain holder of a named map point with longitude and latitude as doubles; each setter returns
 * this, so a point can be built in one chained expression.
 */
package com.belrero.yxw.bean;

public class TransferPoint {
	private String name;
	private double longitude;
	private double latitude;

	public String getName() {
		return name;
	}

	public TransferPoint setName(String name) {
		this.name = name;
		return this;
	}

	public double getLongitude() {
		return longitude;
	}

	public TransferPoint setLongitude(double longitude) {
		this.longitude = longitude;
		return this;
	}

	public double getLatitude() {
		return latitude;
	}

	public TransferPoint setLatitude(double latitude) {
		this.latitude = latitude;
		return this;
	}

}
