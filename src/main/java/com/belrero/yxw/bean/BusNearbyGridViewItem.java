/*
 * Grid cell model whose setters return this, so calls can be chained, for example new
 * BusNearbyGridViewItem().setTitle(HOTEL).setLogoResId(id). The resource ids stay 0 until they are
 * set.
 */
package com.belrero.yxw.bean;

public class BusNearbyGridViewItem {

	private String title;
	private int logoResId;

	public int getOverlayResId() {
		return overlayResId;
	}

	public BusNearbyGridViewItem setOverlayResId(int overlayResId) {
		this.overlayResId = overlayResId;
		return this;
	}

	private int overlayResId;

	public String getTitle() {
		return title;
	}

	public BusNearbyGridViewItem setTitle(String title) {
		this.title = title;
		return this;
	}

	public int getLogoResId() {
		return logoResId;
	}

	public BusNearbyGridViewItem setLogoResId(int logoResId) {
		this.logoResId = logoResId;
		return this;
	}

	/**
	 * Chinese text for the categories these constants are named after; KTV is kept as is.
	 */
	public static final String SUPERMARKET = "超市";
	public static final String LIBRARY = "图书馆";
	public static final String HOSPITAL = "医院";
	public static final String HOTEL = "酒店";
	public static final String CINEMA = "电影";
	public static final String KTV = "KTV";
	public static final String BANK = "银行";
	public static final String RESTAURANT = "餐馆";

}
