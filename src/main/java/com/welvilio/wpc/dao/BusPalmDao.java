/*
 * Fetches bus data from a fixed server address and turns the JSON replies into entity objects.
 * Each public query builds a GET URL with String.format, sends it through Connection.getJson with
 * the stored context, and passes the reply to a private parser for cities, routes, one bus state
 * or a list of bus states. The list parsers return an empty list, never null, when the reply is
 * null or empty or lacks its array; the single-state parser returns null in those cases. JSON
 * errors are printed and swallowed, so callers see only partial or empty results.
 */
package com.welvilio.wpc.dao;

import android.content.Context;

import com.welvilio.android.commons.Connection;
import com.welvilio.wpc.entity.BusRoute;
import com.welvilio.wpc.entity.City;
import com.welvilio.wpc.entity.RealTimeState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusPalmDao {

	/**
	 * Used only as the first argument of Connection.getJson on every request.
	 */
	private Context context;

	public BusPalmDao(Context context) {
		super();
		this.context = context;
	}

	public List<City> queryBusPalmCitys() {
		// The first %s receives the base address, so this yields the base followed by
		// "state/cities".
		String param = String.format("%sstate/cities", "http://bus.transit.example/WPCServer/mobile/");
		
		return getBusPalmCitys(param);
	}
	public RealTimeState queryBusPalmRealTime(String area,String no) {
		String param = String.format("%sstate/busState?area=%s&no=%s", "http://bus.transit.example/WPCServer/mobile/",area,no);
		return getBusPalmRealTime(param);
	}
	public List<BusRoute> queryBusPalmOpenRoutes(String cityCode,String area) {
		String param = String.format("%sstate/busRoutes?cityCode=%s&area=%s", "http://bus.transit.example/WPCServer/mobile/",cityCode,area);
		return getBusPalmOpenRoutes(param);
	}
	/**
	 * The int arguments are formatted as decimals; for example, stationIndex 5 and isAll 1 end the
	 * URL with "&stationIndex=5&isAll=1".
	 */
	public List<RealTimeState> queryBusPalmRealTimes(String cityCode,String area,String routeName,String startName,
			int stationIndex,int isAll) {
		String param = String.format("%sstate/busStates?cityCode=%s&area=%s&routeName=%s&startName=%s&stationIndex=%s&isAll=%s", 
				"http://bus.transit.example/WPCServer/mobile/",cityCode,area,routeName,startName,stationIndex,isAll);
		// Resolves to the private single-String overload, which does the request and the parsing.
		return queryBusPalmRealTimes(param);
	}

	/**
	 * 说明：调用城市列表信息
	 * @param param
	 * @return
	 */
	private List<City> getBusPalmCitys(String param) {
		List<City> citys = new ArrayList<City>();
		String jsonData = Connection.getJson(context, param);
		JSONArray jsonObjs = null;
		City openCity = null;
		// A null or empty reply skips parsing and returns the empty list.
		if (jsonData != null && !"".equals(jsonData)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				// getJSONArray throws JSONException when "cities" is missing or not an array; this
				// lands in the catch and leaves the list empty.
				jsonObjs = json.getJSONArray("cities");
				if (jsonObjs != null && jsonObjs.length() > 0) {
					int length = jsonObjs.length();
					// A missing field in any entry throws and ends the loop, but entries already
					// added stay; for example, five cities with the third lacking "pinyin" return
					// the first two.
					for (int i = 0; i < length; i++) {
						openCity = new City();
						JSONObject jsonObj = jsonObjs.getJSONObject(i);
						openCity.setArea(jsonObj.getString("area"));
						openCity.setCityCode(jsonObj.getString("code"));
						openCity.setCityName(jsonObj.getString("name"));
						openCity.setPinyin(jsonObj.getString("pinyin"));
						citys.add(openCity);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return citys;
	}
	/**
	 * 查询实时车线路列表
	 * @param param
	 * @return
	 */
	private List<RealTimeState> queryBusPalmRealTimes(String param) {
		List<RealTimeState> realTimeStates = new ArrayList<RealTimeState>();
		String jsonData = Connection.getJson(context, param);
		JSONArray jsonObjs = null;
		RealTimeState realTimeState = null;
		if (jsonData != null && !"".equals(jsonData)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				// Same pattern as the city parser: a missing "busStates" array gives an empty
				// list, and a bad entry keeps the entries read before it.
				jsonObjs = json.getJSONArray("busStates");
				if (jsonObjs != null && jsonObjs.length() > 0) {
					int length = jsonObjs.length();
					for (int i = 0; i < length; i++) {
						realTimeState = new RealTimeState();
						JSONObject jsonObject = jsonObjs.getJSONObject(i);
						realTimeState.setCurrentStationIndex(jsonObject.getInt("currentStationIndex"));
						realTimeState.setDirection(jsonObject.getInt("direction"));
						realTimeState.setInStation(jsonObject.getInt("inStation"));
						realTimeState.setLat(jsonObject.getDouble("lat"));
						realTimeState.setLon(jsonObject.getDouble("lon"));
						realTimeState.setNo(jsonObject.getString("no"));
						realTimeState.setSpeed(jsonObject.getInt("speed"));
						realTimeState.setTime(jsonObject.getInt("time"));
						realTimeStates.add(realTimeState);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return realTimeStates;
	}
	
	private RealTimeState getBusPalmRealTime(String param) {
		// Stays null unless a "busState" object is found.
		RealTimeState realTimeState = null;
		String jsonData = Connection.getJson(context, param);
		JSONObject jsonObj = null;
		JSONObject jsonObject = null;
		if (jsonData != null && !"".equals(jsonData)) {
			try {
				jsonObj = new JSONObject(jsonData);
				if (jsonObj != null) {
					jsonObject = jsonObj.getJSONObject("busState");
					if (jsonObject != null) {
						// The object exists before its fields are read, so if a later getter
						// throws, for example on a missing "speed", the caller still gets it with
						// the earlier fields set and speed and time untouched.
						realTimeState = new RealTimeState();
						realTimeState.setCurrentStationIndex(jsonObject.getInt("currentStationIndex"));
						realTimeState.setDirection(jsonObject.getInt("direction"));
						realTimeState.setInStation(jsonObject.getInt("inStation"));
						realTimeState.setLat(jsonObject.getDouble("lat"));
						realTimeState.setLon(jsonObject.getDouble("lon"));
						realTimeState.setNo(jsonObject.getString("no"));
						realTimeState.setSpeed(jsonObject.getInt("speed"));
						realTimeState.setTime(jsonObject.getInt("time"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return realTimeState;
	}
	
	private List<BusRoute> getBusPalmOpenRoutes(String param) {
		List<BusRoute> busRoutes = new ArrayList<BusRoute>();
		String jsonData = Connection.getJson(context, param);
		JSONArray jsonObjs = null;
		BusRoute busRoute = null;
		if (jsonData != null && !"".equals(jsonData)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				jsonObjs = json.getJSONArray("busRoutes");
				if (jsonObjs != null && jsonObjs.length() > 0) {
					int length = jsonObjs.length();
					for (int i = 0; i < length; i++) {
						busRoute = new BusRoute();
						JSONObject jsonObj = jsonObjs.getJSONObject(i);
						// All route fields are read with getString, which also returns numeric
						// JSON values as text, so prices and length stay strings.
						busRoute.setBasicPrice(jsonObj.getString("basicPrice"));
						busRoute.setEndName(jsonObj.getString("endName"));
						busRoute.setEndTime(jsonObj.getString("endTime"));
						busRoute.setLength(jsonObj.getString("length"));
						busRoute.setName(jsonObj.getString("name"));
						busRoute.setStartName(jsonObj.getString("startName"));
						busRoute.setStartTime(jsonObj.getString("startTime"));
						busRoute.setTotalPrice(jsonObj.getString("totalPrice"));
						busRoutes.add(busRoute);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return busRoutes;
	}
	

}
