/*
 * Extends the e511map OverlayItem so a map marker can carry place details and an id. The
 * constructor hands point, title and snippet to OverlayItem. The extra fields are separate and are
 * filled afterwards through setters that return this for chaining.
 */
package com.belrero.yxw.bean;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.OverlayItem;

public class NearbyOverlayItem extends OverlayItem {

	private String name;
	private String address;
	private String phone;
	private String distance;
	private String id;

	public String getId() {
		return id;
	}

	public NearbyOverlayItem setId(String id) {
		this.id = id;
		return this;
	}

	public String getDistance() {
		return distance;
	}

	public NearbyOverlayItem setDistance(String distance) {
		this.distance = distance;
		return this;
	}

	public String getAddress() {
		return address;
	}

	public NearbyOverlayItem setAddress(String address) {
		this.address = address;
		return this;
	}

	public String getName() {
		return name;
	}

	public NearbyOverlayItem setName(String name) {
		this.name = name;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public NearbyOverlayItem setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	/**
	 * Title and snippet go only to the superclass; name and address are not filled from them and
	 * stay null until set.
	 */
	public NearbyOverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}

}
