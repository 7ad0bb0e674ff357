/*
 * Carries one entry of a nearby-places list: a name, address, phone, map point and distance
 * string. Each setter returns this, so an item can be built in one chained expression such as new
 * NearbyListItem().setName(n).setPhone(p). No field is checked or derived from another.
 */
package com.belrero.yxw.bean;

import com.e511map.android.maps.GeoPoint;

public class NearbyListItem {

	private String name;
	private String address;
	private String phone;
	private GeoPoint point;
	private String distance;

	public String getDistance() {
		return distance;
	}

	public NearbyListItem setDistance(String distance) {
		this.distance = distance;
		return this;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public NearbyListItem setPoint(GeoPoint point) {
		this.point = point;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public NearbyListItem setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public String getAddress() {
		return address;
	}

	public NearbyListItem setAddress(String address) {
		this.address = address;
		return this;
	}

	public String getName() {
		return name;
	}

	public NearbyListItem setName(String name) {
		this.name = name;
		return this;
	}
}
