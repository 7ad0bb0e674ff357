package com.belrero.yxw.bean;

/**
 * A damage report as DamageReport sends it: Gson turns it into the brokenewsinfo text, so the
 * field names are the server's keys. lon and lat are degrees as text; img_base64 is the photo.
 */
public class SendDamageBrokeNews {
	private String event_status;
	private String event_type;
	private String district;
	private String street;
	private String street_no;
	private String lon;
	private String lat;
	private String source;
	private String name;
	private String phone;
	private String event_description;
	private String device_id;
	private String img_base64;

	public SendDamageBrokeNews(String event_status, String event_type, String district, String street, String street_no, String lon,
			String lat, String source, String name, String phone, String event_description, String device_id, String img_base64) {
		this.event_status = event_status;
		this.event_type = event_type;
		this.district = district;
		this.street = street;
		this.street_no = street_no;
		this.lon = lon;
		this.lat = lat;
		this.source = source;
		this.name = name;
		this.phone = phone;
		this.event_description = event_description;
		this.device_id = device_id;
		this.img_base64 = img_base64;
	}
}
