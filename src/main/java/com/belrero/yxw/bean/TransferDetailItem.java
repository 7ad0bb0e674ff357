/*
 * Describes one step of a transfer itinerary: a type from the TYPE_ constants plus content in one
 * of two forms. The content is either a single info text with a point, or top, middle and bottom
 * texts with top and bottom points. Every setter returns this, so an item can be built in one
 * expression such as new TransferDetailItem().setType(TYPE_BUS).setInfo(text). Nothing links the
 * type to the fields that are filled, and unset fields stay null.
 */
package com.belrero.yxw.bean;

import com.e511map.android.maps.GeoPoint;

public class TransferDetailItem {
	public static final int TYPE_START = 1;
	public static final int TYPE_END = 2;
	public static final int TYPE_BUS = 3;
	public static final int TYPE_METRO = 4;
	public static final int TYPE_WALK = 5;

	/**
	 * Defaults to 0, which matches none of the constants 1 to 5 until setType is called.
	 */
	private int type;

	private String info;
	private GeoPoint point;

	/**
	 * The top and bottom texts have matching points; middleInfo has none.
	 */
	private String topInfo;
	private String middleInfo;
	private String bottomInfo;
	private GeoPoint topPoint;
	private GeoPoint bottomPoint;

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public TransferDetailItem setType(int type) {
		this.type = type;
		return this;
	}

	/**
	 * @return the info
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * @param info
	 *            the info to set
	 */
	public TransferDetailItem setInfo(String info) {
		this.info = info;
		return this;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public TransferDetailItem setPoint(GeoPoint point) {
		this.point = point;
		return this;
	}

	public String getTopInfo() {
		return topInfo;
	}

	public TransferDetailItem setTopInfo(String topInfo) {
		this.topInfo = topInfo;
		return this;
	}

	public String getMiddleInfo() {
		return middleInfo;
	}

	public TransferDetailItem setMiddleInfo(String middleInfo) {
		this.middleInfo = middleInfo;
		return this;
	}

	public String getBottomInfo() {
		return bottomInfo;
	}

	public TransferDetailItem setBottomInfo(String bottomInfo) {
		this.bottomInfo = bottomInfo;
		return this;
	}

	public GeoPoint getTopPoint() {
		return topPoint;
	}

	public TransferDetailItem setTopPoint(GeoPoint topPoint) {
		this.topPoint = topPoint;
		return this;
	}

	public GeoPoint getBottomPoint() {
		return bottomPoint;
	}

	public TransferDetailItem setBottomPoint(GeoPoint bottomPoint) {
		this.bottomPoint = bottomPoint;
		return this;
	}

	@Override
	public String toString() {
		// Prints each GeoPoint through its own toString and shows null for any unset field.
		return "TransferDetailItem [type=" + type + ", info=" + info
				+ ", point=" + point + ", topInfo=" + topInfo + ", middleInfo="
				+ middleInfo + ", bottomInfo=" + bottomInfo + ", topPoint="
				+ topPoint + ", bottomPoint=" + bottomPoint + "]";
	}

}
