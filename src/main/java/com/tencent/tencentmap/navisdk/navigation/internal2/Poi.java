/*
 * Holds one place record and converts it between four forms: a binary stream of strings
 * (toStream/fromStream), a JSON string (toJsonString/fromJsonString) and the protocol POI struct
 * (toJCEPOI/toPoi), plus the isNear and isSimilar comparisons. The stream writer puts a version
 * marker before geotype so the reader can tell current records from older ones. Coordinates are
 * GeoPoint E6 integers. The stream converts them through TransformUtil, and the protocol struct
 * gets them divided by one million. Each form carries only some of the fields, so a round trip
 * through any one of them drops the others.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import android.graphics.Point;

import com.tencent.map.ama.protocol.common.POI;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Poi {
    public static final int POITYPE_NORMAL = 0;    // 普通点聚搜
	public static final int POITYPE_BUS_STOP = 1;  // 公交站点搜索
	public static final int POITYPE_SUBWAY_STOP = 2; // 地铁站点搜索
	public static final int POITYPE_LINE = 3; // 公交/地铁线路搜索
	public static final int POITYPE_EXIT = 4; //地铁出入口搜索
	public static final int POITYPE_AREA = 100;
	public static final int POITYPE_DISTRICT = 101;
	
	/**
	 * toStream writes this in the slot where older records kept geotype. fromStream treats any
	 * value of 100 or more there as a version and reads geotype from the next slot.
	 */
	private static final int VERSION = 100;
    public String uid = ""; 
	public String name = ""; 
	public String addr = ""; 
	public String phone = ""; 
	public String classes = ""; 
	public GeoPoint point; 
	public String zip = ""; 
	public String pInfo = ""; // 规划相关信息 
	
	public int commentNum;
    public String commentSummary;
    public String detailSummary;
    public float price;
    public float starLevel;
    
    public String thumbUrl; //会员精选图片
    public String thumbPicId;
    public boolean hasDetail; //是否有会员信息 
    public String extend; 
    public String extend2; 
    
	public int poiType = POITYPE_NORMAL;
	public String dis = "0"; 
	
	public int geotype = 2;
    public int src = 0;      // 来源 驾车。微信  
    public boolean isReversed = false; // 说明point已经反编过
    public boolean isLocal = false; // 标记是否离线POI

    public PoiNavInfo navInfo; // 导航点信息
    
    public String collegeIntro;
    public String collegeUrl;
    
    /**
     * Returns false when either point is null. Otherwise it is true when the distance is at most
     * nearRange, so a distance equal to the range counts as near. other must not be null.
     */
    public boolean isNear(Poi other, int nearRange) {
        boolean result = false;
        if (point != null && other.point != null) {
            if (TransformUtil.distanceBetweenPoints(point, other.point) <= nearRange) {
                result = true;
            }
        }
        return result;
    }    

    /**
     * Picks one test by what this object holds. When both uids are non-empty, only the uids are
     * compared and location is ignored. Otherwise, if this name is non-empty, the names must
     * match, the addresses must match when this addr is non-empty, and the points must be near.
     * Otherwise nearness alone decides. Because the choice rests on this side's fields,
     * a.isSimilar(b) and b.isSimilar(a) can differ, for example when only a has an address.
     */
    public boolean isSimilar(Poi other, int nearRange) {
        boolean result = false;
        // The do-while(false) gives the null check a break target.
        do {
            if (other == null) {
            	break;
            }
            if (!StringUtil.isEmpty(uid) && !StringUtil.isEmpty(other.uid)) {
            	result = uid.equals(other.uid);
            } else if (!StringUtil.isEmpty(name)) {
            	if (!StringUtil.isEmpty(addr)) {
            		result = name.equals(other.name) 
            				&& addr.equals(other.addr) 
            				&& isNear(other, nearRange);
            	} else {
            		result = name.equals(other.name) && isNear(other, nearRange);
            	}
            } else {
                result = isNear(other, nearRange);
            }
        } while (false);
        
        return result;
    }

    public boolean isCollege() {
        return !StringUtil.isEmpty(collegeIntro) && !StringUtil.isEmpty(collegeUrl);
    }
    
    public void fromStream(DataInputStream input) throws Exception {
        fromStream(input, false);
    }
    
    /**
     * Fields must be read in the order toStream writes them. A non-numeric coordinate or type
     * string makes Integer.parseInt throw, and the fields read before that stay set on this
     * object.
     */
    public void fromStream(DataInputStream input, boolean isV1) throws Exception {        
        uid = FileOperateUtil.readShortString(input);
        name = FileOperateUtil.readShortString(input);
        addr = FileOperateUtil.readShortString(input);
        phone = FileOperateUtil.readShortString(input);
        // isV1 records store classes and pInfo in the short string form. toStream never writes
        // that layout.
        if (isV1) {
            classes = FileOperateUtil.readShortString(input);
        } else {
            classes = FileOperateUtil.readLongString(input);
        }
        zip = FileOperateUtil.readShortString(input);
        if (isV1) {
            pInfo = FileOperateUtil.readShortString(input);
        } else {
            pInfo = FileOperateUtil.readLongString(input);
        }
        String pointx = FileOperateUtil.readShortString(input);
        String pointy = FileOperateUtil.readShortString(input);

        point = TransformUtil.clientPointToGeoPoint(Integer.parseInt(pointx), Integer.parseInt(pointy));

        geotype = Integer.parseInt(FileOperateUtil.readShortString(input));
        // Example: a record from toStream first yields 100, so version becomes 100 and the real
        // geotype (say 2) is read next. An older record yields geotype 2 directly and goes
        // straight on to poiType.
        int version = 0;
        if (geotype >= VERSION) { //如果第一个取出来的坐标类型是 版本大小，说明新增了字段
            version = geotype;
            geotype = Integer.parseInt(FileOperateUtil.readShortString(input));
        }

        poiType = Integer.parseInt(FileOperateUtil.readShortString(input));
        src = Integer.parseInt(FileOperateUtil.readShortString(input));
		
        if (version == VERSION) {
            // toStream writes no further fields after src for this version.
		}
    }

    /**
     * Writes fields in the order fromStream(input, false) reads them: long strings for classes and
     * pInfo, the point as client x and y in decimal, then the version marker, geotype, poiType and
     * src. navInfo, isReversed, dis and the review fields are not written.
     */
    public void toStream(DataOutputStream output) throws Exception{
		FileOperateUtil.writeShortString(output, uid);
        FileOperateUtil.writeShortString(output, name);
        FileOperateUtil.writeShortString(output, addr);
        FileOperateUtil.writeShortString(output, phone);
		FileOperateUtil.writeLongString(output, classes);
        FileOperateUtil.writeShortString(output, zip);
		FileOperateUtil.writeLongString(output, pInfo);
    
        Point p = TransformUtil.geoPointToClientPoint(point);
        FileOperateUtil.writeShortString(output, "" + p.x);
        FileOperateUtil.writeShortString(output, "" + p.y);
        
        FileOperateUtil.writeShortString(output, Integer.toString(VERSION));// 写入版本号
        FileOperateUtil.writeShortString(output, Integer.toString(geotype));
        FileOperateUtil.writeShortString(output, Integer.toString(poiType));
        FileOperateUtil.writeShortString(output, Integer.toString(src));
    }
    
    /**
     * lat and lon appear only when point is set. poiType is stored under "type", and navInfo
     * becomes a nested object. On JSONException the empty string is returned. src, geotype and the
     * review fields are not kept.
     */
    public String toJsonString() {
        JSONObject jsonObj = new JSONObject();
        String s = "";
        try {
            jsonObj.put("uid", uid);
            jsonObj.put("name", name);
            jsonObj.put("addr", addr);
            jsonObj.put("phone", phone);
            if (point != null) {
                jsonObj.put("lat", point.getLatitudeE6());
                jsonObj.put("lon", point.getLongitudeE6());
            }
            
            jsonObj.put("type", poiType);
            jsonObj.put("isReversed", isReversed);
            jsonObj.put("classes", classes);
            jsonObj.put("zip", zip);
            jsonObj.put("pinfo", pInfo);
            
            if (navInfo != null) {
                JSONObject obj = new JSONObject();
                obj.put("routeversion", navInfo.routeVersion);
                obj.put("dirindex", navInfo.dirIndex);
                obj.put("regionnumber", navInfo.regionNumber);
                obj.put("linkcostrecordnumber", navInfo.linkCostRecordNumber);
                GeoPoint point = navInfo.navPoint;
                if (point != null) {
                    // Example: latitude 39984123 and longitude 116307456 give
                    // "39984123,116307456", which fromJsonString splits on the comma.
                    obj.put("navpoint", point.getLatitudeE6() + "," + point.getLongitudeE6());
                }
                jsonObj.put("navinfo", obj);
            }
            
        } catch (JSONException e) {
            return s;
        }
        s = jsonObj.toString();
        return s;
    }
    
    /**
     * Always returns a Poi. type, isReversed, classes, zip and pinfo use org.json getters that
     * throw on a missing key. The catch then returns the object with only the fields read before
     * the failure filled in. Strings from toJsonString contain every such key.
     */
    public static Poi fromJsonString(String s) {
        Poi poi = new Poi();
        try {
            JSONObject jsonObj = new JSONObject(s);
            poi.uid = JsonUtil.getString(jsonObj, "uid");
            poi.name = JsonUtil.getString(jsonObj, "name");
            poi.addr = JsonUtil.getString(jsonObj, "addr");
            poi.phone = JsonUtil.getString(jsonObj, "phone");
            if (jsonObj.has("lat") && jsonObj.has("lon")) {
                poi.point = new GeoPoint(jsonObj.getInt("lat"), jsonObj.getInt("lon"));
            }
            poi.poiType = jsonObj.getInt("type");
            jsonObj.has("svid");
            
            poi.isReversed = jsonObj.getBoolean("isReversed");
            poi.classes = jsonObj.getString("classes");
            poi.zip = jsonObj.getString("zip");
            poi.pInfo = jsonObj.getString("pinfo");
            jsonObj.has("discountType");
            JSONObject navInfoJsonObj = JsonUtil.getJSONObject(jsonObj, "navinfo");
            if (navInfoJsonObj != null) {
                poi.navInfo = new PoiNavInfo();
                poi.navInfo.routeVersion = JsonUtil.getInt(navInfoJsonObj, "routeversion");
                poi.navInfo.dirIndex = JsonUtil.getInt(navInfoJsonObj, "dirindex");
                poi.navInfo.regionNumber = JsonUtil.getInt(navInfoJsonObj, "regionnumber");
                poi.navInfo.linkCostRecordNumber = JsonUtil.getInt(navInfoJsonObj, "linkcostrecordnumber");
                String navPointJsonString = JsonUtil.getString(navInfoJsonObj, "navpoint");
                if (navPointJsonString != null) {
                	// 格式为 "lat,lon"
                	String[] latlon = navPointJsonString.split(",");
                	// Only exactly two parts are parsed. A bad number is swallowed, leaving
                	// navPoint null while the rest of navInfo is kept.
                	if (latlon != null && latlon.length == 2) {
                		try {
                			int lat = Integer.parseInt(latlon[0]);
                			int lon = Integer.parseInt(latlon[1]);
                			poi.navInfo.navPoint = new GeoPoint(lat, lon);
                		} catch (Exception e) {
                			
                		}
                	}
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return poi;
    }


    /**
     * Copies uid, name, addr and phone, and converts E6 integers to float degrees: 39984123
     * becomes about 39.984123. A float keeps roughly seven significant digits, so the last E6
     * digit can shift when toPoi converts back. A null point leaves the struct's coordinates
     * unset.
     */
    public POI toJCEPOI() {
        POI poi = new POI();
        poi.sUid = uid;
        poi.sName = name;
        poi.sAddr = addr;
        poi.sPhone = phone;
        if (point != null) {

            poi.fLatitude = (float)(point.getLatitudeE6() / 1e6);
            poi.fLongitude = (float)(point.getLongitudeE6() / 1e6);
        }
        return poi;
    }

    public static Poi toPoi(POI jcePOI) {
        Poi poi = new Poi();
        poi.uid = jcePOI.sUid;
        poi.name = jcePOI.sName;
        poi.addr = jcePOI.sAddr;
        poi.phone = jcePOI.sPhone;
        // Multiplies back by one million and truncates with the int cast. Unlike toJCEPOI, this
        // always creates a point.
        poi.point = new GeoPoint((int)(jcePOI.getFLatitude() * 1e6), (int)(jcePOI.getFLongitude() * 1e6));
        return poi;
    }

}
