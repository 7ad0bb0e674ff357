/*
 * Parses a bus line query reply into the cars on the line, a reference station and the line
 * itself. The base class reads the common fields first; this constructor then reads the "data"
 * object. success is forced to false when "data" or its "subline" is missing, even if the base
 * class had set it true. Entries in the "car", "path" and "station" arrays that are not JSON
 * objects are skipped.
 */
package com.quavivio.app.bus.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交线路查询的json解析
 */
public class BusLineJSONResponse extends JSONResponse {

	/** 线路 */
	public BusLine busLine;
	public ArrayList<Car> busCarList;

	public BusStation busStationRef;

	public BusLineJSONResponse() {
	}

	/**
	 * busCarList is always created, so it is empty rather than null when "data" or "car" is
	 * missing.
	 */
	public BusLineJSONResponse(JSONObject json) throws JSONException {
		super(json);
		busCarList = new ArrayList<Car>();
		JSONObject dataJobj = json.optJSONObject("data");
		if (dataJobj != null) {
			JSONArray carArrayObj = dataJobj.optJSONArray("car");
			if (null != carArrayObj) {
				int size = carArrayObj.length();
				for (int i = 0; i < size; i++) {
					JSONObject tmp = carArrayObj.optJSONObject(i);
					if (tmp != null) {
						Car busCar = new Car(tmp);
						busCarList.add(busCar);
					}
				}
			}

			JSONObject refJObj = dataJobj.optJSONObject("station");
			if (refJObj != null) {
				busStationRef = new BusStation(refJObj);
			}

			// The line is built only from "subline"; its fields use optString and optInt, so
			// absent keys give "" or 0, not an exception.
			JSONObject sublineJObj = dataJobj.optJSONObject("subline");
			if (sublineJObj != null) {
				busLine = new BusLine();
				busLine.path = new ArrayList<BusLinePoint>();
				busLine.station = new ArrayList<BusStation>();

				busLine.begin_time = sublineJObj.optString("begin_time");
				busLine.end_time = sublineJObj.optString("end_time");
				busLine.from = sublineJObj.optString("start_station");
				busLine.to = sublineJObj.optString("end_station");
				busLine.line_name = sublineJObj.optString("line_name");
				busLine.isibus = sublineJObj.optInt("isopen");
				// These overwrite the "0" defaults from BusLine with the server values, or with ""
				// when the keys are absent.
				busLine.line_id = sublineJObj.optString("sublineid");
				busLine.line_id2 = sublineJObj.optString("sublineid2");
				JSONArray pathArrayObj = sublineJObj.optJSONArray("path");
				if (null != pathArrayObj) {
					int size = pathArrayObj.length();
					for (int i = 0; i < size; i++) {
						JSONObject tmp = pathArrayObj.optJSONObject(i);
						if (tmp != null) {
							BusLinePoint busPath = new BusLinePoint(tmp);
							busLine.path.add(busPath);
						}
					}
				}
				
				JSONArray stationArrayObj = sublineJObj.optJSONArray("station");
				if (null != stationArrayObj) {
					int size = stationArrayObj.length();
					for (int i = 0; i < size; i++) {
						JSONObject tmp = stationArrayObj.optJSONObject(i);
						if (tmp != null) {
							BusStation station = new BusStation(tmp);
							busLine.station.add(station);
						}
					}
				}
			} else {
				// Without "subline" the reply counts as failed, yet any cars and station already
				// parsed above are kept.
				success = false;
			}
		} else {
			success = false;
		}
	}
}
