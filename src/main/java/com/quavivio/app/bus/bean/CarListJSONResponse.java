package com.quavivio.app.bus.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆跟踪的json解析: the cars coming to a station, from data.car (as BusLineJSONResponse reads
 * them). busCarList is empty, never null, after a parse.
 */
public class CarListJSONResponse extends JSONResponse {

	public ArrayList<Car> busCarList;

	public CarListJSONResponse() {
	}

	public CarListJSONResponse(JSONObject json) throws JSONException {
		super(json);
		busCarList = new ArrayList<Car>();
		JSONObject data = json.optJSONObject("data");
		JSONArray cars = data == null ? null : data.optJSONArray("car");
		for (int i = 0; cars != null && i < cars.length(); i++) {
			JSONObject tmp = cars.optJSONObject(i);
			if (tmp != null) {
				busCarList.add(new Car(tmp));
			}
		}
	}
}
