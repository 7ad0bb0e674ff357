/*
 * Holds one point-of-interest search hit and also serves as a map cluster Marker. Several setters
 * feed the inherited Marker state. The POI name becomes the marker id and the address becomes its
 * url string. Setting the longitude builds the marker coordinate from both the stored lat and the
 * new lon. Coordinates and distance arrive and stay as strings.
 */
package com.belrero.yxw.bean;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.map.cluster.Marker;

public class PoiSearchResult extends Marker {

//      lon: 经度
//      lat: 纬度
//      poiName: POI 名称
//      addr: 地址
//      tel: 电话
//      distcode: 行政区代码
//      distname: 行政区名称
//      poiType: POI 类型
//      linkNo: 所在道路
//      dis: 距离
	private String poiName, addr, tel, distname, distcode, poiType, linkNo;
	private String lat, lon,dis;

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
		// The name doubles as the marker id, so two hits with the same name get the same id.
		setId(poiName);
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
		// Concatenating with an empty string turns a null address into the text "null" instead of
		// passing null on.
		setUrl(addr + "");
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDistname() {
		return distname;
	}

	public void setDistname(String distname) {
		this.distname = distname;
	}

	public String getDistcode() {
		return distcode;
	}

	public void setDistcode(String distcode) {
		this.distcode = distcode;
	}

	public String getPoiType() {
		return poiType;
	}

	public void setPoiType(String poiType) {
		this.poiType = poiType;
	}

	public String getLinkNo() {
		return linkNo;
	}

	public void setLinkNo(String linkNo) {
		this.linkNo = linkNo;
	}

	public String getlon() {
		return lon;
	}

	/**
	 * Call this after setlat, because it parses the stored lat together with lon, and both strings
	 * must use one format. Integer strings are used as given. Decimal degrees fail
	 * Integer.parseInt, fall into the catch and are scaled by 1e6 and truncated. For example, lat
	 * "39.5" and lon "116.5" give GeoPoint(39500000, 116500000).
	 */
	public void setlon(String lon) {
		this.lon = lon;
		int lon1;
		int lat1;
		try{
		 lon1 = Integer.parseInt(lon);
		 lat1 = Integer.parseInt(lat);
		}catch(Exception e){
			 lon1 = (int) (Double.parseDouble(lon) * 1e6);
			 lat1 = (int) (Double.parseDouble(lat) * 1e6);
		}
		 // GeoPoint takes latitude first, so lat1 comes before lon1 here.
		 GeoPoint point = new GeoPoint(lat1, lon1);
		 setCoor(point);
	}
	
	public String getlat() {
		return lat;
	}

	public void setlat(String lat) {
		this.lat = lat;
	}

	public String getdis() {
		return dis;
	}

	public void setdis(String dis) {
		this.dis = dis;
	}
}
