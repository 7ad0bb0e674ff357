/*
 * Record that Gson binds from JSON. Each @SerializedName ties a field to its JSON key, so renaming
 * a field is harmless, but editing an annotation changes which key is read. The accessors are
 * plain gets and sets with no checks.
 */
package com.belrero.yxw.bean;

import com.google.gson.annotations.SerializedName;

public class BusMDL {
	@SerializedName("poiname")
	private String poiName;
	@SerializedName("id")
	private String id;
	/**
	 * lon and lat have no annotation, so Gson matches the keys "lon" and "lat" by field name; a
	 * missing key leaves 0.0.
	 */
	private double lon;
	private double lat;
	@SerializedName("tel")
	private String tel;
	@SerializedName("addr")
	private String addr;
	@SerializedName("distname")
	private String distName;	
	@SerializedName("dis")
	private String dis;
	@SerializedName("distcode")
	private String distcode;
	@SerializedName("linkNo")
	private String linkNo;
	/**
	 * The JSON key "class" is a Java keyword, so its value is stored in poitype.
	 */
	@SerializedName("class")
	private String poitype;
		/**
		 * These are also unannotated: Gson fills them from keys named "jsonsString" and "type"
		 * when those keys are present, and otherwise they stay null.
		 */
		private String jsonsString;
		private String type;
	
	public String getJsonsString() {
			return jsonsString;
		}
		public void setJsonsString(String jsonsString) {
			this.jsonsString = jsonsString;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
	public String getPoiName() {
		return poiName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getDistName() {
		return distName;
	}
	public void setDistName(String distName) {
		this.distName = distName;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public String getDis() {
		return dis;
	}
	public void setDis(String dis) {
		this.dis = dis;
	}
	public String getDistcode() {
		return distcode;
	}
	public void setDistcode(String distcode) {
		this.distcode = distcode;
	}
	public String getLinkNo() {
		return linkNo;
	}
	public void setLinkNo(String linkNo) {
		this.linkNo = linkNo;
	}
	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}
	public String getPoitype() {
		return poitype;
	}
}
