/*
 * A cluster Marker that carries string fields for one section's spaces, charges, address and
 * image. Two setters also push data into the inherited Marker: setSectionName reuses the name as
 * the marker id, and setBerthVacant rebuilds the text it passes to setUrl. Every other accessor is
 * a plain get or set.
 */
package com.belrero.yxw.bean;

import com.belrero.yxw.map.cluster.Marker;

public class BerthbyNearby extends Marker {
	private String pCode;
	private String sectionName;
	private String sectionId;
	private String type;
	private String berthTotal;
	private String chargingRules;
	private String berthVacant;
	private String seationAddr;
	private String imgUrl;
	private String imgtype;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getpCode() {
		return pCode;
	}

	public void setpCode(String pCode) {
		this.pCode = pCode;
	}

	public String getBerthVacant() {
		return berthVacant;
	}

	public void setBerthVacant(String berthVacant) {
		this.berthVacant = berthVacant;
		// Reads berthTotal at this moment, so call setBerthTotal first or the text will contain
		// "null". Example: a total of "50" and a vacant count of "12" give "总车位: 50空车位: 12".
		setUrl("总车位: " + getBerthTotal() + "空车位: " + getBerthVacant());

	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
		setId(sectionName);
	}

	public String getSeationAddr() {
		return seationAddr;
	}

	public void setSeationAddr(String seationAddr) {
		this.seationAddr = seationAddr;
	}

	public String getImgtype() {
		return imgtype;
	}

	public void setImgtype(String imgtype) {
		this.imgtype = imgtype;
	}

	public String getBerthTotal() {
		return berthTotal;
	}

	public void setBerthTotal(String berthTotal) {
		// Does not refresh the setUrl text; only setBerthVacant does that.
		this.berthTotal = berthTotal;
	}

	public String getChargingRules() {
		return chargingRules;
	}

	public void setChargingRules(String chargingRules) {
		this.chargingRules = chargingRules;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

}
