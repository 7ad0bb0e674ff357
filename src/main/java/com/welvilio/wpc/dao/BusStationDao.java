/*
 * Looks up bus stations through four queryBusStations overloads: near a coordinate within a range,
 * waiting stations of a route near a coordinate, by station name, and stations of a route given
 * its name and start name. Each builds its URL under the same base address and hands it to
 * getBusStations. That method requests the JSON through Connection.getJson and maps each
 * "busStations" entry to a BusStation. The result is never null: a null or empty reply, a missing
 * array or a JSON error yields an empty or partial list.
 */
package com.welvilio.wpc.dao;

import android.content.Context;
import android.net.Uri;

import com.welvilio.android.commons.Connection;
import com.welvilio.wpc.entity.BusStation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusStationDao {
	
	private Context context;

	public BusStationDao(Context context) {
		super();
		this.context = context;
	}

	public List<BusStation> queryBusStations(
			String cityCode, double lon, double lat, int range) {
		// The doubles go in through Double.toString and the range as a decimal; for example, lon
		// 113.25 gives "lon=113.25".
		String param = String.format(
				"%slocation/busStations?cityCode=%s&lon=%s&lat=%s&range=%s", 
				"http://bus.transit.example/WPCServer/mobile/", cityCode, lon, lat, range);
		return getBusStations(param);
	}
	
	public List<BusStation> queryBusStations(
			String cityCode, String routeName, String startName, double lon, double lat) {
		String param = String.format(
				"%sbusRoute/waitingStations?cityCode=%s&routeName=%s&startName=%s&lon=%s&lat=%s", 
				"http://bus.transit.example/WPCServer/mobile/", cityCode, routeName, startName, lon, lat);
		return getBusStations(param);
	}
	public List<BusStation> queryBusStations(
			String cityCode, String busStationName) {
		// Only the station name is percent-encoded with Uri.encode, so a space in it is sent as
		// "%20".
		String param = String.format(
				"%sbusStation/busStations?cityCode=%s&stationName=%s", 
				"http://bus.transit.example/WPCServer/mobile/", cityCode, Uri.encode(busStationName));
		
		return getBusStations(param);
	}
	public List<BusStation> queryBusStations(
			String cityCode, String routeName, String startName) {
		String param = String.format(
				"%sbusRoute/busStations?cityCode=%s&routeName=%s&startName=%s", 
				"http://bus.transit.example/WPCServer/mobile/", cityCode, routeName, startName);
		
		return getBusStations(param);
	}
	/**
	 * 说明：查询公交站点信息
	 * @param param
	 * @return
	 */
	private List<BusStation> getBusStations(String param) {
		List<BusStation> busStations = new ArrayList<BusStation>();
		BusStation bs = null;
		String jsonData = Connection.getJson(this.context, param);
		JSONArray jsonObjs = null;
		if (jsonData != null && !"".equals(jsonData)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				jsonObjs = json.getJSONArray("busStations");
				if (jsonObjs != null && jsonObjs.length() > 0) {
					int length = jsonObjs.length();
					for (int i = 0; i < length; i++) {
						
						bs = new BusStation();
						JSONObject jsonObj = jsonObjs.getJSONObject(i);
						// distance is read as a long and index as an int, while lat and lon are
						// kept as the strings getString returns.
						bs.setDistance(jsonObj.getLong("distance"));
						bs.setIndex(jsonObj.getInt("index"));
						bs.setLat(jsonObj.getString("lat"));
						bs.setLon(jsonObj.getString("lon"));
						bs.setName(jsonObj.getString("name"));
						
						busStations.add(bs);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return busStations;
	}
}
