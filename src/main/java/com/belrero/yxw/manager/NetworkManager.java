/*
 * Wraps several HTTP endpoints for live bus arrivals, nearby stations and services, place lookup
 * and route planning, all called asynchronously through FinalHttp. Each request method sends
 * nothing when its listener is null. Otherwise it builds parameters, issues a GET or POST, and in
 * the callback parses the JSON body into string maps or Gson beans for DataListener.onSuccess.
 * Failures reach DataListener.onFailure with an int code: NETWORK_ERROR for transport errors,
 * NO_INFO for empty or non-OK results, or a server status number. Some parse errors are only
 * logged, and the listener then hears nothing.
 */
package com.belrero.yxw.manager;

import cn.telvalix.lxy.util.LogUtil;

import com.google.gson.Gson;
import com.belrero.yxw.bean.RoutePlans;
import com.belrero.yxw.bean.TransferPlan;
import com.belrero.yxw.listener.DataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NetworkManager {
	public static final String USER_REAL_LINE_VERSION = "userRealLineVersion";
	public static final String USER_DATABASE_VERSION = "userDatabaseVersion";
	
	/**
	 * These are the codes passed as the second argument of DataListener.onFailure. STATUS_NORMAL
	 * through STATUS_NOT_REACHTIME are compared with the statusNum field from the arrival
	 * endpoints, NETWORK_ERROR marks a transport failure, and NO_INFO marks an empty or unusable
	 * result.
	 */
	public static final int NETWORK_ERROR = -1;
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_NO_ALIVE_BUS = 1;
	public static final int STATUS_INPUT_STATION_ERROR = 2;
	public static final int STATUS_INFO_INCORRECT = 3;
	public static final int STATUS_NOT_REACHTIME = 4;
	public static final int NO_INFO=5;
	
	/**
	 * Created in the constructor and reused for every request made through this manager.
	 */
	private final FinalHttp http;
	/**
	 * The arrival and nearby-station endpoints share this base path; the other methods use full
	 * URLs of their own.
	 */
	private final String BASE_URL = "http://bus-data.example/busservice1.2/0/elebussta/";
	private final String GET_MIN_REACHTIME = BASE_URL + "get_min_reachtime";
	private final String GET_ALL_REACHTIME = BASE_URL + "get_all_reachtime";
	private final String GET_NEARBYSTA_BYLOCATION = BASE_URL + "get_nearbysta_bylocation";

	public NetworkManager() {
		http = new FinalHttp();
	}

	/**
	 * On status 0 the listener gets one map of six string fields about the nearest bus; every
	 * other status is a failure.
	 */
	public void getMinReachTime(String stationName, String lineName, int directionType,
			final DataListener<Map<String, String>> dataListener) {
		if (dataListener != null) {
			AjaxParams params = new AjaxParams();
			params.put("station_name", stationName);
			params.put("line_name", lineName);
			params.put("direction_type", Integer.toString(directionType));

			http.get(GET_MIN_REACHTIME, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject resultObject = new JSONObject(result);
						JSONArray dataArray = resultObject.getJSONArray("data");
						// Only the first element of data is read. A missing or empty array throws
						// JSONException, which is logged and leaves the listener without any
						// callback.
						JSONObject jsonObject = dataArray.getJSONObject(0);
						int statusNum = jsonObject.getInt("statusNum");
						switch (statusNum) {
						case STATUS_NORMAL:
							String preStaName = jsonObject.getString("preStaName");
							String timeCost = jsonObject.getString("timeCost");
							String staNum = jsonObject.getString("staNum");
							String curStaName = jsonObject.getString("curStaName");
							String endStaName = jsonObject.getString("endStaName");
							String busId = jsonObject.getString("busId");

							Map<String, String> map = new HashMap<String, String>();
							map.put("preStaName", preStaName);
							map.put("timeCost", timeCost);
							map.put("staNum", staNum);
							map.put("curStaName", curStaName);
							map.put("endStaName", endStaName);
							map.put("busId", busId);
							dataListener.onSuccess(map);

							break;

						// Any non-zero statusNum is forwarded unchanged as the failure code, so a
						// listener can tell STATUS_NO_ALIVE_BUS (1) from STATUS_NOT_REACHTIME (4).
						default:
							dataListener.onFailure(null, statusNum, null);
							break;
						}
					} catch (JSONException e) {
						LogUtil.e(e.getMessage());
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					LogUtil.e(t.getMessage());
					// Transport failures are reported as NETWORK_ERROR instead of the library's
					// errorNo, but the throwable and message are passed through.
					dataListener.onFailure(t, NETWORK_ERROR, strMsg);
				}
			});
		}
	}

	/**
	 * Produces one map per approaching bus, including the bus position as busLat and busLng
	 * strings.
	 */
	public void getAllReachtime(String stationName, String lineName, int directionType, final DataListener<List<Map<String, String>>> dataListener) {
		if (dataListener != null) {
			AjaxParams params = new AjaxParams();
			params.put("station_name", stationName);
			params.put("line_name", lineName);
			params.put("direction_type", Integer.toString(directionType));

			http.get(GET_ALL_REACHTIME, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject resultObject = new JSONObject(result);
						JSONArray dataArray = resultObject.getJSONArray("data");
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject jsonObject = dataArray.getJSONObject(i);
							int statusNum = jsonObject.getInt("statusNum");
							// Rows with status 0 are collected and rows with STATUS_INFO_INCORRECT
							// are skipped. For statuses [0, 3, 0] the listener gets two maps.
							if (statusNum == STATUS_NORMAL) {
								String timeCost = jsonObject.getString("timeCost");
								String staNum = jsonObject.getString("staNum");
								String curStaName = jsonObject.getString("curStaName");
								String busId = jsonObject.getString("busId");
								String busLat = jsonObject.getString("busLat");
								String busLng = jsonObject.getString("busLng");
								Map<String, String> map = new HashMap<String, String>();
								map.put("timeCost", timeCost);
								map.put("staNum", staNum);
								map.put("curStaName", curStaName);
								map.put("busId", busId);
								map.put("busLat", busLat);
								map.put("busLng", busLng);
								list.add(map);
							} else {
								if (statusNum != STATUS_INFO_INCORRECT) {
									// Any other status ends the whole response with that code and
									// discards rows already collected. For [0, 1] the listener
									// gets only onFailure with code 1.
									dataListener.onFailure(null, statusNum, null);
									return;
								}
							}
						}
						dataListener.onSuccess(list);
					} catch (JSONException e) {
						LogUtil.e(e.getMessage());
						// Unlike getMinReachTime, a malformed body here is reported as NO_INFO.
						dataListener.onFailure(null, NO_INFO, null);
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					LogUtil.e(t.getMessage());
					dataListener.onFailure(t, NETWORK_ERROR, strMsg);
				}
			});
		}
	}

	/**
	 * Coordinates and radius are sent as Java's default decimal strings, so a radius of 500f is
	 * sent as "500.0".
	 */
	public void  getNearbyStaByLocation(double curlng,double curlat,float radius, final DataListener<List<Map<String,String>>> dataListener){
		if(dataListener!=null){
			AjaxParams params = new AjaxParams();
			params.put("curlng",Double.toString(curlng));
			params.put("curlat",Double.toString(curlat));
			params.put("radius", Float.toString(radius));
			http.get(GET_NEARBYSTA_BYLOCATION, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject resultObject = new JSONObject(result);
						JSONArray dataArray = resultObject.getJSONArray("data");
						List<Map<String,String>> list = new ArrayList<Map<String,String>>();
						// An empty station list is reported as a failure with NO_INFO, not as a
						// success with an empty list.
						if(dataArray.length()>0){
							for(int i=0;i<dataArray.length();i++){
								JSONObject jsonObject = dataArray.getJSONObject(i);
								String staId = jsonObject.getString("staId");
								String staLat = jsonObject.getString("staLat");
								String staLng = jsonObject.getString("staLng");
								String staName = jsonObject.getString("staName");
								Map<String,String> map = new HashMap<String,String>();
								map.put("staId", staId);
								map.put("staLat", staLat);
								map.put("staLng", staLng);
								map.put("staName", staName);
								list.add(map);
							}
							// onSuccess is called once, after every row is converted. A single row
							// missing a key throws, and the whole list is dropped with only a log
							// entry.
							dataListener.onSuccess(list);
						}else{
							dataListener.onFailure(null, NO_INFO, null);
						}
					} catch (JSONException e) {
						LogUtil.e(e.getMessage());
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// The library's throwable and message are dropped here; callers see only
					// NETWORK_ERROR.
					dataListener.onFailure(null,NETWORK_ERROR, null);
				}
			});
		}
	}
	/**
	 * 搜索附近的公交站
	 * 
	 * @param lon
	 * @param lat
	 * @param dis
	 * @param dataListener
	 */
	public void searchNearbyBusStation(int lon, int lat, int dis, final DataListener<List<Map<String, String>>> dataListener) {
		if (dataListener != null) {
			AjaxParams params = new AjaxParams();
			params.put("lon", Integer.toString(lon));
			params.put("lat", Integer.toString(lat));
			params.put("dis", Integer.toString(dis));

			String url = "http://api.route-data.example/api/v1/route/searchNearByBusStation";

			// This endpoint is called with POST and signals success through a status string
			// instead of a numeric code.
			http.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String result) {

					try {
						JSONObject resultJsonObject = new JSONObject(result);
						// The status is upper-cased before the comparison, so "ok" and "OK" both
						// count as success.
						String status = resultJsonObject.getString("status").toUpperCase(Locale.getDefault());
						if ("OK".equals(status)) {
							JSONArray dataJsonArray = resultJsonObject.getJSONArray("data");
							List<Map<String, String>> list = new ArrayList<Map<String, String>>();
							// An OK response with an empty data array still yields onSuccess with
							// an empty list.
							for (int i = 0; i < dataJsonArray.length(); i++) {
								JSONObject jsonObject = dataJsonArray.getJSONObject(i);
								String poiname = jsonObject.getString("poiname");
								String id = jsonObject.getString("id");
								// These lon, lat and dis strings are the response's values, not
								// the request parameters of the same names.
								String lon = jsonObject.getString("lon");
								String lat = jsonObject.getString("lat");
								String type = jsonObject.getString("type");
								String dis = jsonObject.getString("dis");

								Map<String, String> map = new HashMap<String, String>();
								map.put("poiname", poiname);
								map.put("id", id);
								map.put("lon", lon);
								map.put("lat", lat);
								map.put("type", type);
								map.put("dis", dis);
								list.add(map);
							}
							dataListener.onSuccess(list);
						} else {
							dataListener.onFailure(null, NO_INFO, null);
						}
					} catch (JSONException e) {
						LogUtil.e(e.getMessage());
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dataListener.onFailure(null, NETWORK_ERROR, null);
				}
			});
		}
	}

	/**
	 * Works like searchNearbyBusStation but also sends a key parameter, and its rows carry phone,
	 * address, district and link number fields.
	 */
	public void searchNearbyService(String key, int lon, int lat, int dis, final DataListener<List<Map<String, String>>> dataListener) {
		if (dataListener != null) {

			String url = "http://api.route-data.example/api/v1/route/searchNearByService";

			AjaxParams params = new AjaxParams();
			params.put("key", key);
			params.put("lon", Integer.toString(lon));
			params.put("lat", Integer.toString(lat));
			params.put("dis", Integer.toString(dis));
			http.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject resultObject = new JSONObject(result);
						String status = resultObject.getString("status").toUpperCase(Locale.getDefault());
						if ("OK".equals(status)) {
							JSONArray dataArray = resultObject.getJSONArray("data");
							// A non-OK status and an empty data array both end in NO_INFO, and so
							// does a malformed body in the catch below.
							if (dataArray.length() > 0) {
								List<Map<String, String>> list = new ArrayList<Map<String, String>>();
								for (int i = 0; i < dataArray.length(); i++) {
									JSONObject jsonObject = dataArray.getJSONObject(i);
									String poiname = jsonObject.getString("poiname");
									String tel = jsonObject.getString("tel");
									String addr = jsonObject.getString("addr");
									String distname = jsonObject.getString("distname");
									String distcode = jsonObject.getString("distcode");
									String linkNo = jsonObject.getString("linkNo");
									String lon = jsonObject.getString("lon");
									String lat = jsonObject.getString("lat");
									String dis = jsonObject.getString("dis");

									Map<String, String> map = new HashMap<String, String>();
									map.put("poiname", poiname);
									map.put("tel", tel);
									map.put("addr", addr);
									map.put("distname", distname);
									map.put("distcode", distcode);
									map.put("linkNo", linkNo);
									map.put("lon", lon);
									map.put("lat", lat);
									map.put("dis", dis);
									list.add(map);
								}
								dataListener.onSuccess(list);
							} else {
								dataListener.onFailure(null, NO_INFO, null);
							}
						} else {
							dataListener.onFailure(null, NO_INFO, null);
						}
					} catch (JSONException e) {
						LogUtil.e(e.getMessage());
						dataListener.onFailure(null, NO_INFO, null);
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dataListener.onFailure(null, NETWORK_ERROR, null);
				}
			});
		}
	}

	/**
	 * Sends the key text with a GET request; each result row carries name, addr, lon and lat.
	 */
	public void query(String key, final DataListener<List<Map<String, String>>> dataListener) {
		if (dataListener != null) {
			String url = "http://api.route-data.example/api/v1/poi/Query";
			AjaxParams params = new AjaxParams();
			params.put("key", key);
			http.get(url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject resultObject = new JSONObject(result);
						String status = resultObject.getString("status").toUpperCase(Locale.getDefault());
						if ("OK".equals(status)) {
							JSONArray dataArray = resultObject.getJSONArray("data");
							int length = dataArray.length();
							// Follows the same outcome rules as searchNearbyService, except that a
							// malformed body is only logged and the listener is not called.
							if (length > 0) {
								List<Map<String, String>> list = new ArrayList<Map<String, String>>();
								for (int i = 0; i < length; i++) {
									JSONObject jsonObject = dataArray.getJSONObject(i);
									String name = jsonObject.getString("name");
									String addr = jsonObject.getString("addr");
									String lon = jsonObject.getString("lon");
									String lat = jsonObject.getString("lat");
									Map<String, String> map = new HashMap<String, String>();
									map.put("name", name);
									map.put("addr", addr);
									map.put("lon", lon);
									map.put("lat", lat);
									list.add(map);
								}
								dataListener.onSuccess(list);
							} else {
								dataListener.onFailure(null, NO_INFO, null);
							}
						} else {
							dataListener.onFailure(null, NO_INFO, null);
						}
					} catch (JSONException e) {
						LogUtil.e(e.getMessage());
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dataListener.onFailure(null, NETWORK_ERROR, null);
				}
			});
		}
	}
	
	/**
	 * Returns its plan as a Gson-parsed TransferPlan, whereas routePlanSearch yields RoutePlans.
	 */
	@Deprecated
	public void busTransferSearch(double startLon, double startLat, double endLon, double endLat, final DataListener<TransferPlan> dataListener) {
		if (dataListener != null) {
			final String url = "http://transfer-plan.example/bus/bus_plan.html";
			AjaxParams params = new AjaxParams();
			// Each point is sent as "lon,lat" in the default string form of the doubles, so
			// startLon 1.5 and startLat 2.25 give s=1.5,2.25.
			params.put("s", String.format("%s,%s", startLon, startLat));
			params.put("e", String.format("%s,%s", endLon, endLat));
			params.put("type", "1110");
			params.put("req", "1");
			params.put("ver", "1");
			http.get(url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int status = jsonObject.getInt("status");
						// status 0 carries the plan; 1 to 6 are all reported as failure
						switch (status) {
						case 0:
							// The whole response body, not a sub-object, is mapped onto
							// TransferPlan.
							TransferPlan transferPlan = new Gson().fromJson(result, TransferPlan.class);
							dataListener.onSuccess(transferPlan);
							break;
						case 1:
							dataListener.onFailure(null, STATUS_NO_ALIVE_BUS, null);
							break;
						case 2:
							dataListener.onFailure(null, STATUS_NO_ALIVE_BUS, null);
							break;
						case 3:
							dataListener.onFailure(null, STATUS_NO_ALIVE_BUS, null);
							break;
						case 4:
							dataListener.onFailure(null, STATUS_NO_ALIVE_BUS, null);
							break;
						case 5:
							dataListener.onFailure(null, STATUS_NO_ALIVE_BUS, null);
							break;
						case 6:
							dataListener.onFailure(null, STATUS_NO_ALIVE_BUS, null);
							break;
						// Statuses outside 0 to 6 produce no callback at all.
						default:
							break;
						}
					} catch (JSONException e) {
						LogUtil.e(e.getMessage());
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dataListener.onFailure(null, NETWORK_ERROR, null);
				}
			});
		}
	}
	
	/**
	 * Sends two integer points to the route endpoint and returns the Gson-parsed RoutePlans only
	 * when its status is OK in any letter case.
	 */
	public void routePlanSearch(int startLongitude, int startLatitude, int endLongitude, int endLatitude,final DataListener<RoutePlans> dataListener){
		if(dataListener!=null){
			// Integer coordinates are divided by 1E6 before sending, so 1234567 becomes
			// "1.234567".
			double startLon = (double) startLongitude/1E6;
			double startLat = (double) startLatitude/1E6;
			double endLon = (double) endLongitude/1E6;
			double endLat = (double) endLatitude/1E6;
			
			AjaxParams params = new AjaxParams();
			params.put("lon1", Double.toString(startLon));
			params.put("lat1",Double.toString(startLat));
			params.put("lon2",Double.toString(endLon));
			params.put("lat2", Double.toString(endLat));
			
			String url = "http://api.route-data.example//api/v2/bus/route";
			
			http.get(url, params, new AjaxCallBack<String>(){
				@Override
			public void onSuccess(String result) {
				try{
					// Any exception is caught below and reported as NO_INFO. This includes a
					// response without a status field, where getStatus() returns null.
					RoutePlans plans = new Gson().fromJson(result, RoutePlans.class);
					String status = plans.getStatus().toUpperCase(Locale.getDefault());
					if("OK".equals(status)){
						dataListener.onSuccess(plans);
					}else{
						dataListener.onFailure(null, NO_INFO, null);
					}
				}catch(Exception e){
					LogUtil.e(e.getMessage());
					dataListener.onFailure(null, NO_INFO, null);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dataListener.onFailure(null, NETWORK_ERROR, null);
			}
			});
		}
	}
}
