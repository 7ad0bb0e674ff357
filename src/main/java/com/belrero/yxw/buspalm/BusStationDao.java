/*
 * Fetches bus station lists from a fixed server path. Each public overload formats the query
 * parameters into a URL and passes it to getBusStations, which downloads the text with
 * Connection.getJson and parses the "busStations" JSON array into BusStation objects. The returned
 * list is never null: an empty response or a parse error gives an empty list or the stations read
 * before the error.
 */
package com.belrero.yxw.buspalm;

import android.content.Context;

import com.belrero.yxw.entity.BusStation;
import com.belrero.yxw.pre.Connection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusStationDao {

    /**
     * Passed to Connection.getJson for each request.
     */
    private Context context;

    public BusStationDao(Context context) {
        super();
        this.context = context;
    }

    /**
     * Looks up stations around a position; lon, lat and range are written into the query with %s,
     * e.g. 121.5 stays "121.5".
     */
    public List<BusStation> queryBusStations(String cityCode, double lon, double lat, int range) {
        String url = String.format("%slocation/busStations?cityCode=%s&lon=%s&lat=%s&range=%s", "http://bus.example/WPCServer/mobile/", cityCode, lon, lat, range);
        return getBusStations(url);
    }

    /**
     * Looks up the waiting stations of a route near a given position.
     */
    public List<BusStation> queryBusStations(String cityCode, String routeName, String startName, double lon, double lat) {
        String url = String.format("%sbusRoute/waitingStations?cityCode=%s&routeName=%s&startName=%s&lon=%s&lat=%s", "http://bus.example/WPCServer/mobile/", cityCode, routeName, startName, lon, lat);
        return getBusStations(url);
    }

    /**
     * 查询站点
     */
    public List<BusStation> queryBusStations(String cityCode, String busStationName) {
        String url = String.format("%sbusStation/busStations?cityCode=%s&stationName=%s", "http://bus.example/WPCServer/mobile/", cityCode, busStationName);
        return getBusStations(url);
    }

    /**
     * 站点信息
     */
    public List<BusStation> queryBusStations(String cityCode, String routeName, String startName) {
        String url = String.format("%sbusRoute/busStations?cityCode=%s&routeName=%s&startName=%s", "http://bus.example/WPCServer/mobile/", cityCode, routeName, startName);
        return getBusStations(url);
    }

    /**
     * 获取公交站点列表
     */
    private List<BusStation> getBusStations(String path) {
        List<BusStation> busStations = new ArrayList<BusStation>();
        String jsonData = Connection.getJson(context, path);
        // A null or empty response skips parsing and returns the empty list.
        if (jsonData != null && !"".equals(jsonData)) {
            try {
                JSONObject obj = new JSONObject(jsonData);
                // With org.json a missing "busStations" key throws JSONException, which the catch
                // below turns into an empty result.
                JSONArray arr = obj.getJSONArray("busStations");
                if (arr != null && arr.length() > 0) {
                    int size = arr.length();
                    for (int i = 0; i < size; i++) {
                        BusStation busStation = new BusStation();
                        JSONObject objStation = arr.getJSONObject(i);
                        // Every field is required; a missing key throws, which ends the loop while
                        // keeping the stations already added. Distance is read as a long, and lat
                        // and lon as strings.
                        busStation.setDistance(objStation.getLong("distance"));
                        busStation.setIndex(objStation.getInt("index"));
                        busStation.setLat(objStation.getString("lat"));
                        busStation.setLon(objStation.getString("lon"));
                        busStation.setName(objStation.getString("name"));
                        busStations.add(busStation);
                    }
                }
            } catch (JSONException e) {
                // The exception is only printed, and the caller receives whatever was parsed
                // before it.
                e.printStackTrace();
            }
        }
        return busStations;
    }
}
