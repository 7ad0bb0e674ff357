/*
 * Row model with a title, its colour, two drawable resource ids, ten spare string slots and a
 * showBottom flag. Every setter returns this, so a row can be built in one chained expression.
 */
package com.belrero.yxw.bean;

public class BusNearbyListViewItem {
	private String title;
	/**
	 * Stored as an int, the form Android uses for colour values; it is 0 until set.
	 */
	private int titleColor;
	/**
	 * Like logoResId, this defaults to 0, which is not a valid Android resource id.
	 */
	private int arrowsResId;
	private int logoResId;
	/**
	 * The ten key slots have no fixed meaning in this class; the code that fills and reads them
	 * decides what each one holds, and unset slots are null.
	 */
	private String key1, key2, key3, key4, key5, key6, key7, key8, key9, key10;
	/**
	 * Defaults to false until set.
	 */
	private boolean showBottom;

	public int getTitleColor() {
		return titleColor;
	}

	public BusNearbyListViewItem setTitleColor(int titleColor) {
		this.titleColor = titleColor;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public BusNearbyListViewItem setTitle(String title) {
		this.title = title;
		return this;
	}

	public int getArrowsResId() {
		return arrowsResId;
	}

	public BusNearbyListViewItem setArrowsResId(int arrowsResId) {
		this.arrowsResId = arrowsResId;
		return this;
	}

	public int getLogoResId() {
		return logoResId;
	}

	public BusNearbyListViewItem setLogoResId(int logoResId) {
		this.logoResId = logoResId;
		return this;
	}

	public String getKey1() {
		return key1;
	}

	/**
	 * Example chain: new BusNearbyListViewItem().setTitle(t).setKey1(a).setKey2(b) leaves key3 to
	 * key10 null.
	 */
	public BusNearbyListViewItem setKey1(String key1) {
		this.key1 = key1;
		return this;
	}

	public String getKey2() {
		return key2;
	}

	public BusNearbyListViewItem setKey2(String key2) {
		this.key2 = key2;
		return this;
	}

	public String getKey3() {
		return key3;
	}

	public BusNearbyListViewItem setKey3(String key3) {
		this.key3 = key3;
		return this;
	}

	public String getKey4() {
		return key4;
	}

	public BusNearbyListViewItem setKey4(String key4) {
		this.key4 = key4;
		return this;
	}

	public String getKey5() {
		return key5;
	}

	public BusNearbyListViewItem setKey5(String key5) {
		this.key5 = key5;
		return this;
	}

	public String getKey6() {
		return key6;
	}

	public BusNearbyListViewItem setKey6(String key6) {
		this.key6 = key6;
		return this;
	}

	public String getKey7() {
		return key7;
	}

	public BusNearbyListViewItem setKey7(String key7) {
		this.key7 = key7;
		return this;
	}

	public String getKey8() {
		return key8;
	}

	public BusNearbyListViewItem setKey8(String key8) {
		this.key8 = key8;
		return this;
	}

	public String getKey9() {
		return key9;
	}

	public BusNearbyListViewItem setKey9(String key9) {
		this.key9 = key9;
		return this;
	}

	public String getKey10() {
		return key10;
	}

	public BusNearbyListViewItem setKey10(String key10) {
		this.key10 = key10;
		return this;
	}

	public boolean isShowBottom() {
		return showBottom;
	}

	public BusNearbyListViewItem setShowBottom(boolean showBottom) {
		this.showBottom = showBottom;
		return this;
	}
}
