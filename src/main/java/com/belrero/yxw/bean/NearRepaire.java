/*
 * Holds one repair shop's record for the nearby-repair features. It keeps a set of string
 * attributes, a map coordinate and a distance string. It also keeps nested lists of Xykh and
 * RepaireItem objects, plus one RepairePic and one UserEvaluation. Every value is set and read
 * through plain accessors with no checks, so each field stays null until its setter runs. The
 * class declares Parcelable so it can be used where Android expects a parcelable type.
 */
package com.belrero.yxw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.e511map.android.maps.GeoPoint;

import java.util.List;

public class NearRepaire implements Parcelable {
	
	/**
	 * Every attribute, hourlyWages included, is kept as a String; nothing in this class parses or
	 * validates any of them.
	 */
	private String name,code,zige,area,address,phone,status,main_type,xkdate,issecond,hourlyWages;
	 
	private List<Xykh> xykhs;
	
	 
	/**
	 * This list backs two accessor pairs, getRepaireItems/setRepaireItems and
	 * getRepaireItem/setRepaireItem. Both pairs read and replace this same field, so a list set
	 * through one pair is returned by the other.
	 */
	private List<RepaireItem> repaireItem;
	
	 
	private RepairePic repairePic;
	
	
	private UserEvaluation userEvaluation;
	
	
	
	
	public UserEvaluation getUserEvaluation() {
		return userEvaluation;
	}

	public void setUserEvaluation(UserEvaluation userEvaluation) {
		this.userEvaluation = userEvaluation;
	}

	public List<RepaireItem> getRepaireItems() {
		return repaireItem;
	}

	public void setRepaireItems(List<RepaireItem> repaireItems) {
		this.repaireItem = repaireItems;
	}

	public RepairePic getRepairePic() {
		return repairePic;
	}

	public void setRepairePic(RepairePic repairePic) {
		this.repairePic = repairePic;
	}

	/**
	 * Distance is kept as ready-made text; nothing here computes it from coor.
	 */
	private String dis;
	
	

	public String getDis() {
		return dis;
	}

	public void setDis(String dis) {
		this.dis = dis;
	}

	public List<RepaireItem> getRepaireItem() {
		return repaireItem;
	}

	public void setRepaireItem(List<RepaireItem> repaireItem) {
		this.repaireItem = repaireItem;
	}

	public List<Xykh> getXykhs() {
		return xykhs;
	}

	public void setXykhs(List<Xykh> xykhs) {
		this.xykhs = xykhs;
	}

	 
	/**
	 * Map position as an e511map GeoPoint, stored independently of the dis text.
	 */
	private GeoPoint coor; 

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getZige() {
		return zige;
	}

	public void setZige(String zige) {
		this.zige = zige;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	 

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMain_type() {
		return main_type;
	}

	public void setMain_type(String main_type) {
		this.main_type = main_type;
	}

	public String getXkdate() {
		return xkdate;
	}

	public void setXkdate(String xkdate) {
		this.xkdate = xkdate;
	}

	public String getIssecond() {
		return issecond;
	}

	public void setIssecond(String issecond) {
		this.issecond = issecond;
	}

	public String getHourlyWages() {
		return hourlyWages;
	}

	public void setHourlyWages(String hourlyWages) {
		this.hourlyWages = hourlyWages;
	}

	public GeoPoint getCoor() {
		return coor;
	}

	public void setCoor(GeoPoint coor) {
		this.coor = coor;
	}

	@Override
	public int describeContents() {
		// Zero tells the Parcelable machinery that the flattened form holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
