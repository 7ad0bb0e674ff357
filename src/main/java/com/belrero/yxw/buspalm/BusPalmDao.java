/*
 * Builds query URLs for a bus real-time service and turns its JSON replies into City, BusRoute and
 * RealTimeState objects. Each public query method formats a URL under the shared ACTION base and
 * hands it to a private parser. That parser fetches the text with Connection.getJson using the
 * stored Context, then walks the expected JSON key. The list parsers start from an empty list and
 * return it when the reply is null or empty or a JSONException occurs, so callers get a list
 * rather than null. The single-bus parser returns null in those cases instead. The activities in
 * this package call these methods from Progress callbacks.
 */
package com.belrero.yxw.buspalm;

import android.content.Context;
import android.net.Uri;

import com.belrero.yxw.entity.BusRoute;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.entity.RealTimeState;
import com.belrero.yxw.pre.Connection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交掌上车数据接口(查询方法
 * 类名称：BusPalmDao
 *
 */
public class BusPalmDao {
    /**
     * Base that every query URL is built on; each query appends its path and query string
     * directly, so the trailing slash has to stay.
     */
    private static final String ACTION = "http://bus.api.example/WPCServer/mobile/";
    /**
     * Passed to Connection.getJson on every request; the activities pass themselves in here.
     */
    private Context context;

    public BusPalmDao(Context context) {
        this.context = context;
    }

    /**
     * 查询开通公交掌上车
     * 方法名：queryBusPalmCitys
     *
     * @return  开通公交掌上车的城市
     */
    public List<City> queryBusPalmCitys() {
        String url = String.format("%sstate/cities", ACTION);
        return getBusPalmCitys(url);
    }

    /**
     * 查询实时位置信息
     * 方法名：queryBusPalmRealTime
     *
     * @param no        车牌号
     * @param area      城市area
     * @return  实时公交信息
     */
    public RealTimeState queryBusPalmRealTime(String area, String no) {
        String url = String.format("%sstate/busState?area=%s&no=%s", ACTION, area, no);
        return getBusPalmRealTime(url);
    }

    /**
     * 查询已开通线路
     * 方法名：queryBusPalmOpenRoutes
     *
     * @param cityCode  城市code
     * @param area      城市area
     * @return  已开通线路
     */
    public List<BusRoute> queryBusPalmOpenRoutes(String cityCode, String area) {
        String url = String.format("%sstate/busRoutes?cityCode=%s&area=%s", ACTION, cityCode, area);
        return getBusPalmOpenRoutes(url);
    }

    /**
     * 查询所有实时车辆信息
     * 方法名：queryBusPalmRealTimes
     *
     * @param cityCode      城市code
     * @param area          城市area
     * @param routeName     路线名称
     * @param startName     起始站名称
     * @param stationIndex  第几个站
     * @param isAll         是否全部
     * @return  实时车辆信息
     */
    public List<RealTimeState> queryBusPalmRealTimes(String cityCode, String area, String routeName, String startName, int stationIndex, int isAll) {
        // Route and start names go through Uri.encode so spaces and non-ASCII station names
        // survive in the query string. stationIndex and isAll are ints formatted with %s, so 5 and
        // 0 become stationIndex=5&isAll=0.
        String url = String.format("%sstate/busStates?cityCode=%s&area=%s&routeName=%s&startName=%s&stationIndex=%s&isAll=%s",
                ACTION, cityCode, area, Uri.encode(routeName), Uri.encode(startName), stationIndex, isAll);
        // Resolves to the private String overload, which does the fetch and the parsing.
        return queryBusPalmRealTimes(url);
    }

    private List<City> getBusPalmCitys(String url) {
        List<City> citys = new ArrayList<City>();
        String result = Connection.getJson(context, url);
        // A null or empty reply skips parsing and falls through to the empty list.
        if (result != null && !"".equals(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // getJSONArray throws JSONException when "cities" is missing or isn't an array;
                // the catch then leaves the list empty.
                JSONArray array = obj.getJSONArray("cities");
                if (array != null && array.length() > 0) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        City openCity = new City();
                        JSONObject temp = array.getJSONObject(i);
                        // getString throws on a missing field, so if element 3 lacks "pinyin" the
                        // catch returns a list holding only elements 0 to 2.
                        openCity.setArea(temp.getString("area"));
                        openCity.setCityCode(temp.getString("code"));
                        openCity.setCityName(temp.getString("name"));
                        openCity.setPinyin(temp.getString("pinyin"));
                        citys.add(openCity);
                    }
                    return citys;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return citys;
    }

    private List<RealTimeState> queryBusPalmRealTimes(String url) {
        List<RealTimeState> realTimeStates = new ArrayList<RealTimeState>();
        String result = Connection.getJson(context, url);
        if (result != null && !"".equals(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // Same shape as the city parser: one RealTimeState per element of "busStates", and
                // a partial list if an element is malformed.
                JSONArray array = obj.getJSONArray("busStates");
                if (array != null && array.length() > 0) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        RealTimeState realTimeState = new RealTimeState();
                        JSONObject temp = array.getJSONObject(i);
                        realTimeState.setCurrentStationIndex(temp.getInt("currentStationIndex"));        //车辆所在站点索引
                        realTimeState.setDirection(temp.getInt("direction"));        //方向
                        realTimeState.setInStation(temp.getInt("inStation"));        //是否出站
                        realTimeState.setLat(temp.getDouble("lat"));                //纬度
                        realTimeState.setLon(temp.getDouble("lon"));                //经度
                        realTimeState.setNo(temp.getString("no"));                    //车牌号
                        realTimeState.setSpeed(temp.getInt("speed"));                //速度
                        realTimeState.setTime(temp.getInt("time"));                    //车辆运行时间
                        realTimeStates.add(realTimeState);
                    }
                    return realTimeStates;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return realTimeStates;
    }

    private RealTimeState getBusPalmRealTime(String url) {
        // Stays null when the reply is empty or has no "busState" object, so callers must check
        // for null instead of an empty object.
        RealTimeState realTimeState = null;
        String result = Connection.getJson(context, url);
        if (result != null && !"".equals(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj != null) {
                    JSONObject temp = obj.getJSONObject("busState");
                    if (temp != null) {
                        // The object exists before its fields are read, so a bad field inside
                        // "busState" returns a partly filled RealTimeState rather than null.
                        realTimeState = new RealTimeState();
                        realTimeState.setCurrentStationIndex(temp.getInt("currentStationIndex"));        //车辆所在站点索引
                        realTimeState.setDirection(temp.getInt("direction"));        //方向
                        realTimeState.setInStation(temp.getInt("inStation"));        //是否出站
                        realTimeState.setLat(temp.getDouble("lat"));                //纬度
                        realTimeState.setLon(temp.getDouble("lon"));                //经度
                        realTimeState.setNo(temp.getString("no"));                    //车牌号
                        realTimeState.setSpeed(temp.getInt("speed"));                //速度
                        realTimeState.setTime(temp.getInt("time"));                    //车辆运行时间
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return realTimeState;
    }

    private List<BusRoute> getBusPalmOpenRoutes(String url) {
        List<BusRoute> busRoutes = new ArrayList<BusRoute>();
        String result = Connection.getJson(context, url);
        if (result != null && !"".equals(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // Every route field, prices and length included, is read with getString, which
                // also accepts numeric JSON values and returns their text.
                JSONArray array = obj.getJSONArray("busRoutes");
                if (array != null && array.length() > 0) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        BusRoute busRoute = new BusRoute();
                        JSONObject temp = array.getJSONObject(i);
                        busRoute.setBasicPrice(temp.getString("basicPrice"));
                        busRoute.setEndName(temp.getString("endName"));
                        busRoute.setEndTime(temp.getString("endTime"));
                        busRoute.setLength(temp.getString("length"));
                        busRoute.setName(temp.getString("name"));
                        busRoute.setStartName(temp.getString("startName"));
                        busRoute.setStartTime(temp.getString("startTime"));
                        busRoute.setTotalPrice(temp.getString("totalPrice"));
                        busRoutes.add(busRoute);
                    }
                    return busRoutes;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return busRoutes;
    }

}
