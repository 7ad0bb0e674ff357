/*
 * Turns server replies, held as org.json objects, into lists of the app's model beans or of
 * string-keyed maps, with one static method per kind of reply. Most methods read the reply's
 * "data" array, build one bean per element through the JsonUtil and JsonHelper field readers, and
 * append the beans in array order. The microblog reader uses "statuses" instead, and several
 * methods hand the reply or an element to Gson. Failure handling differs per method: some return
 * an empty list, some keep the entries read before the failure, some return null, and some declare
 * JSONException for the caller, so check the method before changing a call site.
 */
package com.belrero.yxw.util;

import android.util.Log;

import cn.telvalix.lxy.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrero.yxw.bean.AllEvaluationItem;
import com.belrero.yxw.bean.BerthbyNearby;
import com.belrero.yxw.bean.InduceCard;
import com.belrero.yxw.bean.LongDisDstCityMDL;
import com.belrero.yxw.bean.LongDisResultMDL;
import com.belrero.yxw.bean.LongDisStartMDL;
import com.belrero.yxw.bean.LongDistanceLineMDL;
import com.belrero.yxw.bean.NearByStation;
import com.belrero.yxw.bean.NearRepaire;
import com.belrero.yxw.bean.PoiSearchResult;
import com.belrero.yxw.bean.PoiSpeedWayNear;
import com.belrero.yxw.bean.RepaireItem;
import com.belrero.yxw.bean.RepairePic;
import com.belrero.yxw.bean.RoadMDL;
import com.belrero.yxw.bean.SpeedWayAllPic;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.bean.UserEvaluation;
import com.belrero.yxw.bean.Xykh;
import com.belrero.yxw.model.AirportDynamicMDL;
import com.belrero.yxw.model.DockMDL;
import com.belrero.yxw.model.FetchNearByUserReportMDL;
import com.belrero.yxw.model.CommonPhone;
import com.belrero.yxw.model.RailwayDynamicMDL;
import com.belrero.yxw.model.RoundEventMDL;
import com.belrero.yxw.model.SimpleImageMDL;
import com.belrero.yxw.model.RailwayInfoMDL;
import com.belrero.yxw.model.SZHKBusMDL;
import com.belrero.yxw.model.SteamshipDetailMDL;
import com.belrero.yxw.model.AirportBusMDL;
import com.belrero.yxw.model.RealTimeBusMDL;
import com.belrero.yxw.model.WeiBoMessageMDL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so each call builds fresh result objects and nothing carries over between
 * calls.
 */
public class Json2EntitiesUtil {

	/**
	 * Parses leave time as a date, price as a double and ticket count as an int, whereas
	 * getLongDisResultMDLs keeps the same Sch fields as strings. A missing "data" array is caught
	 * and answered with a new empty list, so any entries already read are dropped.
	 */
	public static List<LongDistanceLineMDL> GetLongDistanceLine(
			JSONObject response) {
		try {
			JSONArray array = response.getJSONArray("data");
			List<LongDistanceLineMDL> longDistanceLineMDLs = new LinkedList<LongDistanceLineMDL>();
			for (int i = 0; i < array.length(); i++) {
				// opt(i) stays in range inside this loop. The cast throws ClassCastException,
				// which this catch does not cover, when an element is not a JSON object.
				JSONObject jsonob = (JSONObject) array.opt(i);
				 LongDistanceLineMDL longDistanceLineMDL = new LongDistanceLineMDL();
				 longDistanceLineMDL.setLeaveTime(JsonUtil.GetDate(jsonob, "SchTime"));
				 longDistanceLineMDL.setPrice(JsonUtil.GetDouble(jsonob, "SchPrice"));
				 longDistanceLineMDL.setTicketCount(JsonUtil.GetInt(jsonob, "SchTicketCount"));
				 longDistanceLineMDL.setBusType(JsonUtil.GetString(jsonob, "SchBusLevel"));
				 longDistanceLineMDLs.add(longDistanceLineMDL);
			}
			return longDistanceLineMDLs;
		} catch (JSONException e) {
			e.printStackTrace();
			return new LinkedList<LongDistanceLineMDL>();
		}
	}

	// 长途汽车查询
	public static List<LongDisResultMDL> getLongDisResultMDLs(JSONObject response) {
		// Catches every Exception, so a failed cast or a failure inside the JsonUtil readers also
		// yields an empty list instead of propagating. All seven fields are kept as strings, price
		// and ticket count included.
		try {
			JSONArray array = response.getJSONArray("data");
			List<LongDisResultMDL> longDisResultMDLs = new LinkedList<LongDisResultMDL>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonob = (JSONObject) array.opt(i);
				LongDisResultMDL longDisResultMDL = new LongDisResultMDL();
				longDisResultMDL.setCode(JsonUtil.GetString(jsonob, "SchLocalCode"));
				longDisResultMDL.setTime(JsonUtil.GetString(jsonob,"SchTime"));
				longDisResultMDL.setPrice(JsonUtil.GetString(jsonob, "SchPrice"));
				longDisResultMDL.setTicketCount(JsonUtil.GetString(jsonob, "SchTicketCount"));
				longDisResultMDL.setBusLevel(JsonUtil.GetString(jsonob,"SchBusLevel"));
				longDisResultMDL.setSchBusBrand(JsonUtil.GetString(jsonob,"SchBusBrand"));
				longDisResultMDL.setSchDstNodeName(JsonUtil.GetString(jsonob,"SchDstNodeName"));
				longDisResultMDLs.add(longDisResultMDL);
			}
			return longDisResultMDLs;
		} catch (Exception e) {
			e.printStackTrace();
			return new LinkedList<LongDisResultMDL>();
		}
	}

	/**
	 * Reads the upper-case camera feed. Each element gives one TrafficImage with its web, WAP and
	 * iPhone addresses and their expiry texts, and a missing "data" array yields an empty list.
	 */
	public static List<TrafficImage> GetCCTVMDLs(JSONObject response) {
		try {
			JSONArray jsonArray = response.getJSONArray("data");
			List<TrafficImage> cctvMdls = new LinkedList<TrafficImage>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonob = (JSONObject) jsonArray.opt(i);
				TrafficImage cctvMdl = new TrafficImage();
				cctvMdl.setCameraId(JsonUtil.GetString(jsonob, "CAMERA_ID"));
				cctvMdl.setOrderId(JsonUtil.GetString(jsonob, "order_id"));
				cctvMdl.setCameraName(JsonUtil.GetString(jsonob, "CAMERA_NAME"));
				cctvMdl.setWebURL(JsonUtil.GetString(jsonob, "WEB_URL"));
				cctvMdl.setDistrict(JsonUtil.GetString(jsonob, "DISTRICT"));
				cctvMdl.setWebURLExpiredTime(JsonUtil.GetString(jsonob, "WEB_URL_EXPIREDTIME"));
				cctvMdl.setWapURL(JsonUtil.GetString(jsonob, "WAP_URL"));
				cctvMdl.setWapURLExpiredTime(JsonUtil.GetString(jsonob, "WAP_URL_EXPIREDTIME"));
				cctvMdl.setIphoneURLExpiredTime(JsonUtil.GetString(jsonob, "IPHONE_URL_EXPIREDTIME"));
				cctvMdl.setDevName(JsonUtil.GetString(jsonob, "DEV_NAME"));
				cctvMdl.setRoadId(JsonUtil.GetString(jsonob, "road_id"));
				cctvMdl.setIphoneURL(JsonUtil.GetString(jsonob, "IPHONE_URL"));
				// GetCoor is given the latitude key first, as the lat/lon calls elsewhere in this
				// class are, so COOR_Y is passed before COOR_X.
				cctvMdl.setCoor(JsonUtil.GetCoor(jsonob, "COOR_Y", "COOR_X"));
				cctvMdls.add(cctvMdl);
			}
			return cctvMdls;
		} catch (JSONException e) {
			e.printStackTrace();
			return new LinkedList<TrafficImage>();
		}
	}

	/**
	 * Reads the lower-case camera feed and, unlike the JSONArray overload, also fills the three
	 * video fields. Existing setters are reused: cameraurl goes to the iPhone address, roadname to
	 * the device name and cameranum to the order id, so screens reading those getters see these
	 * values.
	 */
	public static List<TrafficImage> GetCCTVS(JSONObject response) {
		try {
			JSONArray ja = response.getJSONArray("data");
			List<TrafficImage> listMap = new LinkedList<TrafficImage>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jsonob = (JSONObject) ja.opt(i);
				TrafficImage cctvMDL = new TrafficImage();
				cctvMDL.setCameraId(JsonUtil.GetString(jsonob, "cameraid"));
				cctvMDL.setCameraName(JsonUtil.GetString(jsonob, "cameraname"));
				cctvMDL.setDistrict(JsonUtil.GetString(jsonob, "district"));
				cctvMDL.setIphoneURL(JsonUtil.GetString(jsonob, "cameraurl"));
				cctvMDL.setDevName(JsonUtil.GetString(jsonob, "roadname"));
				cctvMDL.setOrderId(JsonUtil.GetString(jsonob, "cameranum"));
				cctvMDL.setCoor(JsonUtil.GetCoor(jsonob, "latitude", "longitude"));
				cctvMDL.setVideo_name(JsonUtil.GetString(jsonob, "video_name"));
				cctvMDL.setHas_video(JsonUtil.GetInt(jsonob, "has_video"));
				cctvMDL.setVideo_url(JsonUtil.GetString(jsonob, "video_url"));
				listMap.add(cctvMDL);
			}
			return listMap;
		} catch (JSONException e) {
			e.printStackTrace();
			return new LinkedList<TrafficImage>();
		}
	}

	/**
	 * Same mapping as the JSONObject overload minus the video fields, for callers that already
	 * hold the array. It catches every Exception, so a null array, whose length() call throws
	 * NullPointerException, also gives an empty list.
	 */
	public static List<TrafficImage> GetCCTVS(JSONArray jsonArray) {
		try {
			List<TrafficImage> cctvMdls = new LinkedList<TrafficImage>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonob = (JSONObject) jsonArray.opt(i);
				TrafficImage cctvMdl = new TrafficImage();
				cctvMdl.setCameraId(JsonUtil.GetString(jsonob, "cameraid"));
				cctvMdl.setCameraName(JsonUtil.GetString(jsonob, "cameraname"));
				cctvMdl.setDistrict(JsonUtil.GetString(jsonob, "district"));
				cctvMdl.setIphoneURL(JsonUtil.GetString(jsonob, "cameraurl"));
				cctvMdl.setDevName(JsonUtil.GetString(jsonob, "roadname"));
				cctvMdl.setOrderId(JsonUtil.GetString(jsonob, "cameranum"));
				cctvMdl.setCoor(JsonUtil.GetCoor(jsonob, "latitude", "longitude"));
				cctvMdls.add(cctvMdl);
			}
			return cctvMdls;
		} catch (Exception e) {
			e.printStackTrace();
			return new LinkedList<TrafficImage>();
		}
	}

	/**
	 * One road per element, with its camera count read as an int from cameranum. On a
	 * JSONException the list is empty, not partial.
	 */
	public static List<RoadMDL> GetRoadMDLs(JSONObject response) {
		try {
			JSONArray jsonArray = response.getJSONArray("data");
			List<RoadMDL> cctvMdls = new LinkedList<RoadMDL>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonob = (JSONObject) jsonArray.opt(i);
				RoadMDL cctvMdl = new RoadMDL();
				cctvMdl.setCctvNum(JsonUtil.GetInt(jsonob, "cameranum"));
				cctvMdl.setRoadName(JsonUtil.GetString(jsonob, "roadname"));
				cctvMdls.add(cctvMdl);
			}
			return cctvMdls;
		} catch (JSONException e) {
			e.printStackTrace();
			return new LinkedList<RoadMDL>();
		}
	}
	// 机场大巴
	public static List<AirportBusMDL> getAirportBusData(JSONObject response) {
		try {
			JSONArray array = response.getJSONArray("data");
			List<AirportBusMDL> airportBusMDLs = new LinkedList<AirportBusMDL>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject ob = array.getJSONObject(i);
				AirportBusMDL mdl = new AirportBusMDL();
				mdl.setID(JsonHelper.GetString(ob, "id"));
				mdl.setLine(JsonHelper.GetString(ob, "line"));
				mdl.setStation(JsonHelper.GetString(ob, "station"));
				mdl.setTime(JsonHelper.GetString(ob, "time"));
				mdl.setDiscription(JsonHelper.GetString(ob, "discription"));
				mdl.setCost(JsonHelper.GetString(ob, "cost"));
				mdl.setDirection(JsonHelper.GetString(ob, "direction"));
				airportBusMDLs.add(mdl);
			}
			return airportBusMDLs;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	// 实时公交 (R003): the running buses of the demo line
	public static List<RealTimeBusMDL> getRealTimeBusData(JSONObject response) throws JSONException {
		JSONArray array = response.getJSONArray("data");
		List<RealTimeBusMDL> buses = new LinkedList<RealTimeBusMDL>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject ob = array.getJSONObject(i);
			RealTimeBusMDL bus = new RealTimeBusMDL();
			bus.setNextstation(JsonHelper.GetString(ob, "nextstation"));
			bus.setUpdown(JsonHelper.GetString(ob, "updown"));
			bus.setNextdistance(JsonHelper.GetString(ob, "nextdistance"));
			buses.add(bus);
		}
		return buses;
	}

	// 换乘方案: one row per plan, "head" its number, "content" its lines, "tip" time, distance and
	// fare, with its steps ("buslist") and the points of its rides ("shapelinks") as maps
	public static List<Map<String, Object>> getTripPlan(JSONObject response) throws JSONException {
		JSONArray plans = response.getJSONArray("data");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < plans.length(); i++) {
			JSONObject plan = plans.getJSONObject(i);
			// buslist is required. A plan without it throws JSONException out of the whole method,
			// and so does a plan without shapelinks.
			List<Map<String, Object>> steps = toMaps(plan.getJSONArray("buslist"));
			StringBuilder lines = new StringBuilder();
			for (Map<String, Object> step : steps) {
				// String.valueOf lets a type2 sent as the number 2 or as the text "2" match alike,
				// and only such steps add their content to the summary. For steps with type2 1, 2,
				// 2 and content A, B, C the summary is "B → C", with the arrow only between
				// entries.
				if ("2".equals(String.valueOf(step.get("type2")))) {
					lines.append(lines.length() == 0 ? "" : " → ").append(step.get("content"));
				}
			}
			// For bustim 35, buscis 12.5 and buscost 4 the tip reads "约35分钟 乘车12.5公里 票价4元".
			// titletip puts the busdis distance in front of that same text.
			String tip = String.format("约%s分钟 乘车%s公里 票价%s元", JsonHelper.GetString(plan, "bustim"),
					JsonHelper.GetString(plan, "buscis"), JsonHelper.GetString(plan, "buscost"));
			Map<String, Object> row = new HashMap<String, Object>();
			// Plans are numbered from 1 in array order, so the first plan is headed "方案1".
			row.put("head", "方案" + (i + 1));
			row.put("content", lines.toString());
			row.put("tip", tip);
			row.put("titletip", "两地相距" + JsonHelper.GetString(plan, "busdis") + "公里，" + tip);
			row.put("buslist", steps);
			row.put("shapelinks", toMaps(plan.getJSONArray("shapelinks")));
			list.add(row);
		}
		return list;
	}

	/** Objects of an array as maps, their arrays as lists of maps in turn. */
	private static List<Map<String, Object>> toMaps(JSONArray array) throws JSONException {
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject ob = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			// HashMap keeps no key order, so a map's iteration order need not follow the reply.
			for (Iterator<String> keys = ob.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = ob.get(key);
				// Only arrays are converted. A nested object stays a JSONObject and a JSON null
				// stays JSONObject.NULL. Arrays must hold objects, since the recursive call uses
				// getJSONObject and throws for plain numbers or strings.
				map.put(key, value instanceof JSONArray ? toMaps((JSONArray) value) : value);
			}
			maps.add(map);
		}
		return maps;
	}

	// 长途起点站
	public static List<LongDisStartMDL> getLongDisStartList(JSONObject response) {
		// Any failure, a missing "data" array included, is logged under the tag LongDisStartMDL
		// and answered with null rather than a partial list.
		try {
			JSONArray arrayStart = response.getJSONArray("data");
			List<LongDisStartMDL> longDisStartMDLs = new LinkedList<LongDisStartMDL>();

			LongDisStartMDL startStop;
			for (int i = 0; i < arrayStart.length(); i++) {
				startStop = new LongDisStartMDL();
				JSONObject obStart = (JSONObject) arrayStart.opt(i);
				startStop.setId(JsonHelper.GetString(obStart, "START_ST_CODE"));
				startStop.setName(JsonHelper.GetString(obStart, "START_ST_NAME"));
				longDisStartMDLs.add(startStop);
			}
			return longDisStartMDLs;
		} catch (Exception e) {
			Log.e("LongDisStartMDL", "json to LongDisStartMDL error!");
			return null;
		}

	}
	/** 深港直通巴士线路: the "data" list; null when it cannot be read. */
	public static List<SZHKBusMDL> getSzhkbusData(JSONObject response) {
		// The anonymous TypeToken subclass carries the full List<SZHKBusMDL> type at run time,
		// which a plain class literal cannot express; the same device serves the other list
		// readers below.
		return com.belrero.util.JsonUtil.fromJson(response, new TypeToken<List<SZHKBusMDL>>() {
		}.getType());
	}

	/** One direct bus line's details: the "data" object; null when it cannot be read. */
	public static SZHKBusMDL getSzhkbusDetailData(JSONObject response) {
		return com.belrero.util.JsonUtil.fromJson(response, SZHKBusMDL.class);
	}

	/**
	 * 轮船班次: the "data" list, the same for both modes (0 by city names, 1 all lines one way); null
	 * when it cannot be read.
	 */
	public static List<SteamshipDetailMDL> getSteamshipDetails(JSONObject response, int mode) {
		return com.belrero.util.JsonUtil.fromJson(response, new TypeToken<List<SteamshipDetailMDL>>() {
		}.getType());
	}

	/** 航班动态: the "data" list; null when it cannot be read. */
	public static List<AirportDynamicMDL> getCivilDynamic(JSONObject response) {
		return com.belrero.util.JsonUtil.fromJson(response, new TypeToken<List<AirportDynamicMDL>>() {
		}.getType());
	}

	/** 列车动态: the "data" list; null when it cannot be read. */
	public static List<RailwayDynamicMDL> getRailwayDynamic(JSONObject response) {
		return com.belrero.util.JsonUtil.fromJson(response, new TypeToken<List<RailwayDynamicMDL>>() {
		}.getType());
	}

	/** 列车查询: the trains of the reply's "data" array; null when it cannot be read. */
	public static List<RailwayInfoMDL> getRailwayInfoData(JSONArray array) {
		// The array is turned back into text and parsed again as a typed list. A null array throws
		// NullPointerException here, before fromJson is reached.
		return com.belrero.util.JsonUtil.fromJson(array.toString(), new TypeToken<List<RailwayInfoMDL>>() {
		}.getType());
	}

	/** 码头航线 {beginDock, endDock}: the "data" list; null when it cannot be read. */
	public static List<DockMDL> getDock(JSONObject response) {
		return com.belrero.util.JsonUtil.fromJson(response, new TypeToken<List<DockMDL>>() {
		}.getType());
	}

	/** 地铁站首末班车: the rows of "data" as maps of their fields (direction, first_emit, ...). */
	public static List<Map<String, String>> getMetorStationSchedule(JSONObject response) throws JSONException {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// toMaps converts the rows, then String.valueOf flattens each value: the number 5 becomes
		// "5", a JSON null becomes "null", and a nested array becomes its list's text. A missing
		// "data" or a non-object row throws JSONException to the caller.
		for (Map<String, Object> row : toMaps(response.getJSONArray("data"))) {
			Map<String, String> map = new HashMap<String, String>();
			for (Map.Entry<String, Object> e : row.entrySet()) {
				map.put(e.getKey(), String.valueOf(e.getValue()));
			}
			list.add(map);
		}
		return list;
	}

	// 长途目的站
	public static List<LongDisDstCityMDL> getLongDisDstCityList(JSONObject response) {
		try {
			JSONArray arrayDstStop = response.getJSONArray("data");
			List<LongDisDstCityMDL> longDisDstCityMDLs = new LinkedList<LongDisDstCityMDL>();

			LongDisDstCityMDL dstCityMDL;
			for (int i = 0; i < arrayDstStop.length(); i++) {
				JSONObject obDstStop = (JSONObject) arrayDstStop.opt(i);
				dstCityMDL = new  LongDisDstCityMDL();
				String str = JsonHelper.GetString(obDstStop, "ARRIVE_CITY");
				// The regex splits on runs of # or $, so "01#Name$$AB" gives id "01", name "Name"
				// and abbreviation "AB". A value with a leading separator gives an empty first
				// part. One with fewer than three parts throws ArrayIndexOutOfBoundsException,
				// which the catch turns into a null result for the whole list.
				String[] sArray = str.split("[#$]+");
				dstCityMDL.setId(sArray[0]);
				dstCityMDL.setName(sArray[1]);
				dstCityMDL.setAbbreviation(sArray[2]);
				longDisDstCityMDLs.add(dstCityMDL);
			}
			return longDisDstCityMDLs;
		} catch (Exception e) {
			Log.e("LongDisDstCity", "json to LongDisDstCity error!");
			return null;
		}

	}

		public static List<PoiSearchResult> getPoiResults(JSONObject response) {
		// The list is created before the try, so a failure returns the entries read so far instead
		// of nothing.
		List<PoiSearchResult> busStops = new LinkedList<PoiSearchResult>();
		try {
			JSONArray array = response.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonob = (JSONObject) array.opt(i);
				PoiSearchResult busInfoMDL = new PoiSearchResult();
				// lat and lon are required: getString throws JSONException when the key is absent.
				// Every other field is set only when present, otherwise its setter is not called.
				busInfoMDL.setlat(jsonob.getString("lat"));
				busInfoMDL.setlon(jsonob.getString("lon"));
				if (jsonob.has("addr")){
					busInfoMDL.setAddr(jsonob.getString("addr"));
				}
				if (jsonob.has("dis")){
					busInfoMDL.setdis(jsonob.getString("dis"));
				}
				if (jsonob.has("distcode")){
					busInfoMDL.setDistcode(jsonob.getString("distcode"));
				}
				if (jsonob.has("distname")){
					busInfoMDL.setDistname(jsonob.getString("distname"));
				}
				if (jsonob.has("poiname")){
					busInfoMDL.setPoiName(jsonob.getString("poiname"));
				}
				if (jsonob.has("linkNo")){
					busInfoMDL.setLinkNo(jsonob.getString("linkNo"));
				}
				// The reply's "class" field becomes the POI type.
				if (jsonob.has("class")){
					busInfoMDL.setPoiType(jsonob.getString("class"));
				}
				if (jsonob.has("tel")){
					busInfoMDL.setTel(jsonob.getString("tel"));
				}
				busStops.add(busInfoMDL);
			}
			return busStops;
		} catch (JSONException e) {
			e.printStackTrace();
			return busStops;
		}
	}

	/**
	 * 解析高速搜索附近点
     */
	public static List<PoiSpeedWayNear> getPoiSpeedWayNears(JSONObject response) {
		// Returns a partial list on failure, as getPoiResults does. type, addr, name, lat and lon
		// are required, type as an int; only dis may be absent. The exception is both printed and
		// sent to LogUtil.
		List<PoiSpeedWayNear> speedWayNears = new LinkedList<PoiSpeedWayNear>();
		try {
			JSONArray array = response.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonob = (JSONObject) array.opt(i);
				PoiSpeedWayNear speedWay = new PoiSpeedWayNear();
				speedWay.setType(jsonob.getInt("type"));
				speedWay.setAddr(jsonob.getString("addr"));
				if (jsonob.has("dis")){
					speedWay.setDis(jsonob.getString("dis"));
				}
				speedWay.setName(jsonob.getString("name"));
				speedWay.setLat(jsonob.getString("lat"));
				speedWay.setLon(jsonob.getString("lon"));
				speedWayNears.add(speedWay);
			}
			return speedWayNears;
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(e.toString());
			return speedWayNears;
		}
	}

	public static List<BerthbyNearby> getBerthbyNearbies (JSONObject response){

		// Also returns the entries read before a failure. Six fields are required strings and the
		// rest optional; the key seationAddr is matched as spelled.
		List<BerthbyNearby> berthbyNearbies = new ArrayList<BerthbyNearby>();
		try {
			JSONArray array = response.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
			BerthbyNearby berthbyNearby = new BerthbyNearby();
			JSONObject jsonob = (JSONObject) array.opt(i);
			if (jsonob.has("seationAddr")) {
				berthbyNearby.setSeationAddr(jsonob.getString("seationAddr"));
			}
			berthbyNearby.setSectionId(jsonob.getString("sectionId"));
			berthbyNearby.setSectionName(jsonob.getString("sectionName"));
			berthbyNearby.setCoor(JsonUtil.GetCoor(jsonob, "lat", "lon"));
			berthbyNearby.setImgtype(jsonob.getString("imgtype"));
			berthbyNearby.setBerthTotal(jsonob.getString("berthTotal"));
			berthbyNearby.setBerthVacant(jsonob.getString("berthVacant"));
			berthbyNearby.setChargingRules(jsonob.getString("chargingRules"));
			if (jsonob.has("imgUrl")) {
				berthbyNearby.setImgUrl(jsonob.getString("imgUrl"));
			}
			if (jsonob.has("type")) {
				berthbyNearby.setType(jsonob.getString("type"));
			}
			if (jsonob.has("pCode")) {
				berthbyNearby.setpCode(jsonob.getString("pCode"));
			}
			berthbyNearbies.add(berthbyNearby);
		}
		return berthbyNearbies;
	}catch (JSONException e){
		e.printStackTrace();
		return berthbyNearbies;
	}

	}

	public static List<NearRepaire> getNearRepaires (JSONObject response){
		// The xykh and repaireItem arrays and the repairePic object are required. If one is
		// missing, the JSONException ends the loop and the shops read so far are returned, without
		// the one being built.
		List<NearRepaire> nearRepaires = new ArrayList<NearRepaire>();
		try {
			JSONArray array = response.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				NearRepaire nearRepaire = new NearRepaire();
				JSONObject jsonob = (JSONObject) array.opt(i);
				nearRepaire.setAddress(JsonUtil.GetString(jsonob, "address"));
				nearRepaire.setName(JsonUtil.GetString(jsonob, "name"));
				nearRepaire.setCode(JsonUtil.GetString(jsonob, "code"));
				nearRepaire.setZige(JsonUtil.GetString(jsonob, "zige"));
				nearRepaire.setPhone(JsonUtil.GetString(jsonob, "phone"));
				nearRepaire.setStatus(JsonUtil.GetString(jsonob, "status"));
				nearRepaire.setMain_type(JsonUtil.GetString(jsonob, "main_type"));
				nearRepaire.setXkdate(JsonUtil.GetString(jsonob, "xkdate"));
				nearRepaire.setIssecond(JsonUtil.GetString(jsonob, "issecond"));
				nearRepaire.setHourlyWages(JsonUtil.GetString(jsonob, "hourlyWages"));
				nearRepaire.setArea(JsonUtil.GetString(jsonob, "area"));
				nearRepaire.setCoor(JsonUtil.GetCoor(jsonob, "lat", "lon"));
				List<Xykh> xykhs = new ArrayList<Xykh>();

				JSONArray joXy = jsonob.getJSONArray("xykh");
				// An empty xykh array leaves setXykhs uncalled, as does a list that ends up empty.
				if (joXy.length()!=0){
					for (int g = 0; g<joXy.length(); g++){
						Xykh xykh = new Xykh();
						JSONObject jsonob2 = (JSONObject) joXy.opt(g);
						if (jsonob2!=null){
							if (jsonob2.has("companyLevel")){
								xykh.setCompanyLevel(JsonUtil.GetString(jsonob2, "companyLevel"));
							}
							if (jsonob2.has("filingDate")){
								xykh.setFilingDate(JsonUtil.GetString(jsonob2, "filingDate"));
							}
							if (xykh!=null){
								xykhs.add(xykh);
							}
						}
					}
					if (xykhs.size()!=0){
						nearRepaire.setXykhs(xykhs);
					}
				}
				// Each non-null repaireItem entry is added, even one with none of its four fields.
				// As with xykh, an empty result leaves setRepaireItem uncalled.
				List<RepaireItem> repaireItems = new ArrayList<RepaireItem>();
				JSONArray joItem = jsonob.getJSONArray("repaireItem");
					for (int t = 0; t<joItem.length(); t++){
						RepaireItem repaireItem = new RepaireItem();
						JSONObject jsonob2 = (JSONObject) joItem.opt(t);
						if (jsonob2!=null){
							if (jsonob2.has("gsf")){
								repaireItem.setGsf(JsonUtil.GetString(jsonob2, "gsf"));
							}
							if (jsonob2.has("note")){
								repaireItem.setNote(JsonUtil.GetString(jsonob2, "note"));
							}
							if (jsonob2.has("pjf")){
								repaireItem.setPjf(JsonUtil.GetString(jsonob2, "pjf"));
							}
							if (jsonob2.has("repaireName")){
								repaireItem.setRepaireName(JsonUtil.GetString(jsonob2, "repaireName"));
							}
							repaireItems.add(repaireItem);
						}

					}

					if (repaireItems.size()!=0){
						nearRepaire.setRepaireItem(repaireItems);
					}

			// repairePic is a single object, not an array. Each of its ten picture fields is
			// copied only when present, and the RepairePic is attached even when none are.
			RepairePic repairePic = new RepairePic();
			JSONObject jsonob3 = jsonob.getJSONObject("repairePic");
			if (jsonob3.has("khxxs")){
				repairePic.setKhxxs(JsonUtil.GetString(jsonob3, "khxxs"));
			}
			if (jsonob3.has("qyzmqm")){
				repairePic.setQyzmqm(JsonUtil.GetString(jsonob3, "qyzmqm"));
			}
			if (jsonob3.has("tccqm")){
				repairePic.setTccqm(JsonUtil.GetString(jsonob3, "tccqm"));
			}
			if (jsonob3.has("ywjds")){
				repairePic.setYwjds(JsonUtil.GetString(jsonob3, "ywjds"));
			}
			if (jsonob3.has("zycddz")){
				repairePic.setZycddz(JsonUtil.GetString(jsonob3, "zycddz"));
			}
			if (jsonob3.has("zycdgwbj")){
				repairePic.setZycdgwbj(JsonUtil.GetString(jsonob3, "zycdgwbj"));
			}
			if (jsonob3.has("zyjcsb1")){
				repairePic.setZyjcsb1(JsonUtil.GetString(jsonob3, "zyjcsb1"));
			}
			if (jsonob3.has("zyjcsb2")){
				repairePic.setZyjcsb2(JsonUtil.GetString(jsonob3, "zyjcsb2"));
			}
			if (jsonob3.has("zyzycj1")){
				repairePic.setZyzycj1(JsonUtil.GetString(jsonob3, "zyzycj1"));
			}
			if (jsonob3.has("zyzycj2")){
				repairePic.setZyzycj2(JsonUtil.GetString(jsonob3, "zyzycj2"));
			}
			nearRepaire.setRepairePic(repairePic);

				// The rating fields sit on the shop object itself, not in a nested object. The
				// per-item evaluation list is always attached empty, since nothing here fills it.
				UserEvaluation userEvaluation = new UserEvaluation();
				if (jsonob.has("allEvaluation")){
					userEvaluation.setAllEvaluation(JsonUtil.GetString(jsonob, "allEvaluation"));
				}
				if (jsonob.has("price")){
					userEvaluation.setPrice(JsonUtil.GetString(jsonob, "price"));
				}
				if (jsonob.has("quality")){
					userEvaluation.setQuality(JsonUtil.GetString(jsonob, "quality"));
				}
				if (jsonob.has("service")){
					userEvaluation.setService(JsonUtil.GetString(jsonob, "service"));
				}

				List<AllEvaluationItem> allEvaluationItems = new ArrayList<AllEvaluationItem>();
				userEvaluation.setAllEvaluationItem(allEvaluationItems);
				nearRepaire.setUserEvaluation(userEvaluation);
				nearRepaires.add(nearRepaire);
			}

			return nearRepaires;

		}catch (JSONException e){
			e.printStackTrace();
			return nearRepaires;
		}

	}

	public static List<InduceCard> getInduceCards (JSONObject response) {

		// Returns null, not an empty or partial list, when "data" is missing.
		List<InduceCard> InduceCards = new ArrayList<InduceCard>();
		try {
			JSONArray array = response.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				InduceCard induceCard = new InduceCard();
				JSONObject jsonob = (JSONObject) array.opt(i);
				induceCard.setCoor(JsonUtil.GetCoor(jsonob, "lat", "lon"));
				induceCard.setName(JsonUtil.GetString(jsonob, "name"));
				induceCard.setUrl(JsonUtil.GetString(jsonob,"url"));
				InduceCards.add(induceCard);
			}
			return InduceCards;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static List<SpeedWayAllPic> GetSpeedWayAllPic(JSONObject response) {
		List<SpeedWayAllPic> cctvMdls;
		// On failure the partial list is discarded and a fresh empty list returned, so this method
		// never returns null.
		try {
			JSONArray array = response.getJSONArray("data");
			cctvMdls = new LinkedList<SpeedWayAllPic>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonob = (JSONObject) array.opt(i);
				SpeedWayAllPic dateAllPic = new SpeedWayAllPic();
				dateAllPic.setCameraid(JsonUtil.GetString(jsonob, "cameraid"));
				dateAllPic.setCameraname(JsonUtil.GetString(jsonob,
						"cameraname"));
				dateAllPic.setCameraurl(JsonUtil.GetString(jsonob, "cameraurl"));
				dateAllPic.setRoadname(JsonUtil.GetString(jsonob,
						"roadname"));
				dateAllPic.setCoor(JsonUtil.GetCoor(jsonob, "lat", "lon"));
				cctvMdls.add(dateAllPic);
			}
			return cctvMdls;
		} catch (JSONException e) {
			e.printStackTrace();
			cctvMdls = new LinkedList<SpeedWayAllPic>();
			return cctvMdls;
		}
	}

	/**
	 * 周边事件 (legacy R014): the "data" list, upper-case keys; the time reads "yyyy-MM-dd HH:mm:ss",
	 * COOR_X is the longitude. A JSONException gives an empty list.
	 */
	public static List<RoundEventMDL> GetRoundEventMDLs(JSONObject response) {
		// events is created outside the try, so a failure on a later element returns the events
		// already read; only a missing "data" gives an empty list.
		List<RoundEventMDL> events = new LinkedList<RoundEventMDL>();
		try {
			JSONArray array = response.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonob = array.getJSONObject(i);
				RoundEventMDL event = new RoundEventMDL();
				event.setOccPlace(JsonUtil.GetString(jsonob, "OCC_PLACE"));
				event.setEventType(JsonUtil.GetString(jsonob, "EVENT_TYPE"));
				event.setOccTime(JsonUtil.GetDate(jsonob, "OCC_TIME"));
				event.setRemark(JsonUtil.GetString(jsonob, "REMARK"));
				event.setUserName(JsonUtil.GetString(jsonob, "USER_NAME"));
				event.setCoor(JsonUtil.GetCoor(jsonob, "COOR_Y", "COOR_X"));
				events.add(event);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return events;
	}

	/**
	 * 高速资讯: one map per news item of the "data" list, under the keys HighWayInfoAdapter shows
	 * (eventTitle from shortname, eventcontent from remark, addTime from createtime).
	 */
	public static List<Map<String, String>> getHighWayInfoList(JSONObject response) {
		// A failure part-way keeps the maps already added, since the list outlives the try.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONArray array = response.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonob = array.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("eventTitle", JsonUtil.GetString(jsonob, "shortname"));
				map.put("eventcontent", JsonUtil.GetString(jsonob, "remark"));
				map.put("addTime", JsonUtil.GetString(jsonob, "createtime"));
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 高速图片: the "data" list (name, fullPath the picture, imagePath its thumbnail). A
	 * JSONException gives an empty list.
	 */
	public static List<SimpleImageMDL> getSimpleImages(JSONObject response) {
		// Created outside the try: a failure on a later element still returns the images read
		// before it.
		List<SimpleImageMDL> images = new LinkedList<SimpleImageMDL>();
		try {
			JSONArray array = response.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonob = array.getJSONObject(i);
				SimpleImageMDL image = new SimpleImageMDL();
				image.setImageName(JsonUtil.GetString(jsonob, "name"));
				image.setImagePath(JsonUtil.GetString(jsonob, "fullPath"));
				image.setImageMallPath(JsonUtil.GetString(jsonob, "imagePath"));
				images.add(image);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return images;
	}

	public static List<NearByStation.StaionBean.DisStaion> getPoiNearBus(JSONObject response) {

		try {
			//获取status
			String status = response.getString("status").toUpperCase(Locale.getDefault());
			if ("OK".equals(status)){
				Gson gson = new Gson();
				// The whole reply is handed to Gson, and only the distance_5hd list of its data
				// part is returned. A Gson parse error is a runtime exception and is not caught
				// here.
				NearByStation nearByStation = gson.fromJson(response.toString(),NearByStation.class);
				return nearByStation.getData().getDistance_5hd();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(e.toString());
		}
		return new LinkedList<NearByStation.StaionBean.DisStaion>();
	}

	/**
	 * Notices, travel tips or news ("data" rows): title, simplecontent, detail (HTML) and created.
	 */
	public static List<Map<String, String>> getNoticeList(JSONObject response) {
		return getRows(response, "title", "simplecontent", "detail", "created");
	}

	/**
	 * Taxi call numbers ("data" rows): phonenumber and remark.
	 */
	public static List<Map<String, String>> getMorePhone(JSONObject response) {
		return getRows(response, "phonenumber", "remark");
	}

	/** The "data" rows as maps of the given keys; an entry that fails ends the list there. */
	private static List<Map<String, String>> getRows(JSONObject response, String... keys) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			JSONArray array = response.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				Map<String, String> row = new HashMap<String, String>();
				for (String key : keys) {
					// getJSONObject(i) runs once per key. A non-object element throws on the first
					// key, before its row is added.
					row.put(key, JsonUtil.GetString(array.getJSONObject(i), key));
				}
				rows.add(row);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rows;
	}

	/**
	 * Phone categories or the numbers of one category ("data" rows of phonename, phonenum).
	 */
	public static List<CommonPhone> getCommonPhone(JSONObject response) {
		List<CommonPhone> phones = new ArrayList<CommonPhone>();
		// Rows come from getRows, so a failure part-way leaves the phones read so far. Each row's
		// name and number go to the CommonPhone constructor in that order.
		for (Map<String, String> row : getRows(response, "phonename", "phonenum")) {
			phones.add(new CommonPhone(row.get("phonename"), row.get("phonenum")));
		}
		return phones;
	}

	/**
	 * Gives exactly what getCommonPhone gives for the same reply.
	 */
	public static List<CommonPhone> getCommonPhoneList(JSONObject response) {
		return getCommonPhone(response);
	}

	/**
	 * The posts of a microblog timeline reply ("statuses"), each with the post it forwards.
	 */
	public static List<WeiBoMessageMDL> getWeiBoMessages(JSONObject response) throws JSONException {
		// A missing "statuses" or a non-object post throws JSONException to the caller. Posts keep
		// the reply's order.
		List<WeiBoMessageMDL> messages = new ArrayList<WeiBoMessageMDL>();
		JSONArray array = response.getJSONArray("statuses");
		for (int i = 0; i < array.length(); i++) {
			messages.add(getWeiBoMessage(array.getJSONObject(i)));
		}
		return messages;
	}

	private static WeiBoMessageMDL getWeiBoMessage(JSONObject status) throws JSONException {
		// optJSONObject gives null when the post forwards nothing, which ends the recursion;
		// otherwise the forwarded post is read by this same method. The user object is required.
		// Locale.US makes the pattern match English day and month names, and the two picture
		// fields fall back to an empty string through optString.
		JSONObject retweeted = status.optJSONObject("retweeted_status");
		return new WeiBoMessageMDL(new WeiBoMessageMDL.User(JsonUtil.GetString(status.getJSONObject("user"), "name")),
				JsonUtil.GetDateDefault(status, "created_at", "EEE MMM dd HH:mm:ss Z yyyy", Locale.US),
				JsonUtil.GetString(status, "text"), status.optString("thumbnail_pic"), status.optString("original_pic"),
				retweeted == null ? null : getWeiBoMessage(retweeted));
	}

	/**
	 * Drivers' reports (the "data" rows), each keeping its own JSON text. A JSONException gives an
	 * empty list.
	 */
	public static List<FetchNearByUserReportMDL> getUserReport(JSONObject response) {
		// A JSONException returns the reports read so far. A Gson syntax error is a runtime
		// exception and is not caught.
		List<FetchNearByUserReportMDL> reports = new ArrayList<FetchNearByUserReportMDL>();
		try {
			JSONArray array = response.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				// getString(i) gives each element's JSON text, which Gson parses here and the next
				// line stores on the report, so the stored text is the text that was parsed.
				FetchNearByUserReportMDL report = new Gson().fromJson(array.getString(i), FetchNearByUserReportMDL.class);
				report.setJsonString(array.getString(i));
				reports.add(report);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reports;
	}
}
