/*
 * Carries one damage report as six strings: address, event description, event status, the report
 * and handling times, and an image URL. Times and status stay as text, so any parsing or
 * formatting is left to the code that reads them.
 */
package com.belrero.yxw.bean;

public class DamageReportBean {
	private String address;
	private String event_description;
	private String event_status;
	private String broke_news_time;
	private String handling_time;
	private String img_url;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEvent_description() {
		return event_description;
	}

	public void setEvent_description(String event_description) {
		this.event_description = event_description;
	}

	public String getEvent_status() {
		return event_status;
	}

	public void setEvent_status(String event_status) {
		this.event_status = event_status;
	}

	public String getBroke_news_time() {
		return broke_news_time;
	}

	public void setBroke_news_time(String broke_news_time) {
		this.broke_news_time = broke_news_time;
	}

	public String getHandling_time() {
		return handling_time;
	}

	public void setHandling_time(String handling_time) {
		this.handling_time = handling_time;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * As the only constructor, it removes the default no-argument one, so every instance must be
	 * built with all six values in this order. All six are Strings, so the compiler cannot catch
	 * two swapped arguments.
	 */
	public DamageReportBean(String address, String event_description,
			String event_status, String broke_news_time, String handling_time,
			String img_url) {
		super();
		this.address = address;
		this.event_description = event_description;
		this.event_status = event_status;
		this.broke_news_time = broke_news_time;
		this.handling_time = handling_time;
		this.img_url = img_url;
	}

}
