package com.belrero.yxw.manager;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import cn.telvalix.lxy.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.belrero.yxw.bean.Admin;
import com.belrero.yxw.bean.BusSearchRecord;
import com.belrero.yxw.bean.DamageReportBean;
import com.belrero.yxw.bean.HangKongDongTai;
import com.belrero.yxw.bean.Line;
import com.belrero.yxw.bean.LineDetailItem;
import com.belrero.yxw.bean.RoutePlans;
import com.belrero.yxw.bean.StationLineItem;
import com.belrero.yxw.fragment.entity.AllAreaEn;
import com.belrero.yxw.fragment.entity.BusMinReachtime;
import com.belrero.yxw.fragment.entity.LineDatailAllData;
import com.belrero.yxw.fragment.entity.NearStations;
import com.belrero.yxw.fragment.entity.QueryBusinessDetailEn;
import com.belrero.yxw.fragment.entity.QueryBusinessEn;
import com.belrero.yxw.fragment.entity.SaveScoreEn;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.util.ParserUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's requests to its server, over Ion. Each reply reaches the DataListener once: a
 * transport error as NETWORK_ERROR, a reply whose status is not OK or that cannot be read as
 * NO_INFO, a bus's statusNum other than 0 as that number; a cancelled request reports nothing.
 * When the JVM names a proxy (http.proxyHost, http.proxyPort), every request goes through it.
 */
public class HttpManager {

	public static final int NETWORK_ERROR = -1;
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_INFO_INCORRECT = 3;
	public static final int NO_INFO = 5;

	private final String BASE_URL = "http://" + DomainNameManage.API_V2_PATH + "/";
	private final String GET_MIN_REACHTIME = BASE_URL + "bus/getXbusMinReachtime";
	private final String GET_ALL_REACHTIME = BASE_URL + "bus/getXbusAllReachtime";
	private final String SEARCH_NEARBY_SERVICE = BASE_URL + "route/searchNearByService";
	private final String QUERY = BASE_URL + "poi/Query";
	private final String ROUTE_PLAN_SEARCH = BASE_URL + "bus/route";
	private final String NEARBY_TERMINALBUILDING = BASE_URL + "poi/fetchAllAirTerminal";
	private final int TIMEOUT = 8000;

	private final Context context;
	private final Gson gson = new Gson();

	/** Only keeps the context: screens and services make one before their context is attached. */
	public HttpManager(Context context) {
		this.context = context;
	}

	private Ion ion() {
		Ion ion = Ion.getDefault(context);
		String host = System.getProperty("http.proxyHost");
		if (host != null && host.length() > 0) {
			ion.configure().proxy(host, Integer.getInteger("http.proxyPort", 80));
		}
		return ion;
	}

	public void cancelAll() {
		ion().cancelAll(context);
	}

	private void get(String url, FutureCallback<String> reply, Object... fields) {
		send("GET", url, reply, fields);
	}

	private void post(String url, FutureCallback<String> reply, Object... fields) {
		send("POST", url, reply, fields);
	}

	/** fields: name, value, ...; a null value is left out. */
	private void send(String method, String url, FutureCallback<String> reply, Object... fields) {
		Builders.Any.B request = ion().build(context).load(method, url).setTimeout(TIMEOUT);
		for (int i = 0; i + 1 < fields.length; i += 2) {
			if (fields[i + 1] == null) {
				continue;
			}
			String name = (String) fields[i], value = String.valueOf(fields[i + 1]);
			if ("GET".equals(method)) {
				request.addQuery(name, value);
			} else {
				request.setBodyParameter(name, value);
			}
		}
		request.asString().setCallback(reply);
	}

	/** A failure with its code, thrown while a reply is read. */
	private static class Failure extends Exception {
		final int code;

		Failure(int code) {
			this.code = code;
		}
	}

	/** Reads one reply and tells the listener. */
	private abstract static class Reply<T> implements FutureCallback<String> {
		private final DataListener<T> listener;

		Reply(DataListener<T> listener) {
			this.listener = listener;
		}

		abstract T read(JSONObject json) throws Exception;

		@Override
		public void onCompleted(Exception e, String result) {
			if (e instanceof CancellationException) {
				return;
			}
			if (e != null) {
				LogUtil.e(e.getMessage());
				listener.onFailure(e, NETWORK_ERROR, e.getMessage());
				return;
			}
			T data;
			try {
				data = read(new JSONObject(result));
			} catch (Failure f) {
				listener.onFailure(null, f.code, null);
				return;
			} catch (Exception e1) {
				LogUtil.e(e1.getMessage());
				listener.onFailure(e1, NO_INFO, e1.getMessage());
				return;
			}
			listener.onSuccess(data);
		}
	}

	/** The reply's data when its status is OK (in any case), else NO_INFO. */
	private static JSONObject ok(JSONObject json) throws Failure {
		if (!"OK".equalsIgnoreCase(json.optString("status"))) {
			throw new Failure(NO_INFO);
		}
		return json;
	}

	private static <L extends List<?>> L notEmpty(L list) throws Failure {
		if (list.isEmpty()) {
			throw new Failure(NO_INFO);
		}
		return list;
	}

	private static List<Map<String, String>> maps(JSONArray array, String... keys) throws Exception {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			for (String key : keys) {
				map.put(key, item.getString(key));
			}
			list.add(map);
		}
		return list;
	}

	private <T> T data(JSONObject json, TypeToken<T> type) throws Exception {
		return gson.fromJson(ok(json).get("data").toString(), type.getType());
	}

	private <T> T whole(JSONObject json, Class<T> type) throws Exception {
		return gson.fromJson(ok(json).toString(), type);
	}

	// ---- places and routes ----

	/** Places whose name holds the key: {name, addr, lon, lat}. */
	public void query(String key, DataListener<List<Map<String, String>>> dataListener) {
		get(QUERY, new Reply<List<Map<String, String>>>(dataListener) {
			@Override
			List<Map<String, String>> read(JSONObject json) throws Exception {
				return notEmpty(maps(ok(json).getJSONArray("data"), "name", "addr", "lon", "lat"));
			}
		}, "key", key);
	}

	/** Places matching the key within dis metres of the point (E6). */
	public void searchNearbyService(String key, int lon, int lat, int dis, DataListener<List<Map<String, String>>> dataListener) {
		post(SEARCH_NEARBY_SERVICE, new Reply<List<Map<String, String>>>(dataListener) {
			@Override
			List<Map<String, String>> read(JSONObject json) throws Exception {
				return notEmpty(maps(ok(json).getJSONArray("data"), "poiname", "tel", "addr", "distname", "distcode", "linkNo", "lon", "lat", "dis"));
			}
		}, "key", key, "lon", lon, "lat", lat, "dis", dis);
	}

	public void searchNearbyTerminalBuilding(DataListener<List<Map<String, String>>> dataListener) {
		get(NEARBY_TERMINALBUILDING, new Reply<List<Map<String, String>>>(dataListener) {
			@Override
			List<Map<String, String>> read(JSONObject json) throws Exception {
				return notEmpty(maps(ok(json).getJSONArray("data"), "poiname", "lon", "lat", "descri"));
			}
		});
	}

	/** Bus and metro plans between two points given in E6, sent in degrees. */
	public void routePlanSearch(int startLongitude, int startLatitude, int endLongitude, int endLatitude, DataListener<RoutePlans> dataListener) {
		get(ROUTE_PLAN_SEARCH, new Reply<RoutePlans>(dataListener) {
			@Override
			RoutePlans read(JSONObject json) throws Exception {
				return whole(json, RoutePlans.class);
			}
		}, "lon1", startLongitude / 1E6, "lat1", startLatitude / 1E6, "lon2", endLongitude / 1E6, "lat2", endLatitude / 1E6);
	}

	// ---- buses ----

	/** The nearest bus coming to a station: {preStaName, timeCost (s), staNum, curStaName, endStaName, busId}. */
	public void getMinReachTime(String stationName, String lineName, int directionType, DataListener<Map<String, String>> dataListener) {
		get(GET_MIN_REACHTIME, new Reply<Map<String, String>>(dataListener) {
			@Override
			Map<String, String> read(JSONObject json) throws Exception {
				JSONObject first = json.getJSONArray("data").getJSONObject(0);
				int statusNum = first.getInt("statusNum");
				if (statusNum != STATUS_NORMAL) {
					throw new Failure(statusNum);
				}
				JSONArray one = new JSONArray().put(first);
				return maps(one, "preStaName", "timeCost", "staNum", "curStaName", "endStaName", "busId").get(0);
			}
		}, "station_name", stationName, "line_name", lineName, "direction_type", directionType);
	}

	/**
	 * getMinReachTime shown in textView: the stations and minutes to go, or the text of the
	 * failure. The optional loading view shows until the reply; the optional listener hears it too.
	 */
	public void getMinReachTimeSs(String stationName, final String lineName, int directionType, final View loading,
			final DataListener<Map<String, String>> dataListener, final TextView textView) {
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
		getMinReachTime(stationName, lineName, directionType, new DataListener<Map<String, String>>() {
			@Override
			public void onSuccess(Map<String, String> map) {
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
				textView.setText(ParserUtil.parseReachtimeInfo(map.get("staNum"), map.get("timeCost")));
				if (dataListener != null) {
					dataListener.onSuccess(map);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
				textView.setText(ParserUtil.parseReachTimeErrorInfo(errorNo, lineName));
				if (dataListener != null) {
					dataListener.onFailure(t, errorNo, strMsg);
				}
			}
		});
	}

	/** Every bus coming to a station: {timeCost, staNum, curStaName, busId, busLat, busLng} each. */
	public void getAllReachtime(String stationName, String lineName, int directionType, DataListener<List<Map<String, String>>> dataListener) {
		get(GET_ALL_REACHTIME, new AllReachtime(dataListener), "station_name", stationName, "line_name", lineName, "direction_type", directionType);
	}

	/** Entries with STATUS_INFO_INCORRECT are dropped; any other non-zero statusNum is the failure. */
	private static class AllReachtime extends Reply<List<Map<String, String>>> {
		AllReachtime(DataListener<List<Map<String, String>>> listener) {
			super(listener);
		}

		@Override
		List<Map<String, String>> read(JSONObject json) throws Exception {
			JSONArray data = json.getJSONArray("data"), buses = new JSONArray();
			for (int i = 0; i < data.length(); i++) {
				int statusNum = data.getJSONObject(i).getInt("statusNum");
				if (statusNum == STATUS_NORMAL) {
					buses.put(data.getJSONObject(i));
				} else if (statusNum != STATUS_INFO_INCORRECT) {
					throw new Failure(statusNum);
				}
			}
			return maps(buses, "timeCost", "staNum", "curStaName", "busId", "busLat", "busLng");
		}
	}

	/** The buses coming to the station of the line (its order from 1), nearest first. */
	public void GetHuiZhouBusMinReachtime(String cityName, String lineId, String station, String order, DataListener<List<BusMinReachtime>> dataListener) {
		post(BASE_URL + "bus/getBusMinReachtime", new Reply<List<BusMinReachtime>>(dataListener) {
			@Override
			List<BusMinReachtime> read(JSONObject json) throws Exception {
				return data(json, new TypeToken<List<BusMinReachtime>>() {
				});
			}
		}, "city", cityName, "lineId", lineId, "station", station, "order", order);
	}

	public void GetHuiZhouBusAllReachtime(String cityName, String lineId, String station, String order, DataListener<List<Map<String, String>>> dataListener) {
		post(BASE_URL + "bus/getBusAllReachtime", new AllReachtime(dataListener), "city", cityName, "lineId", lineId, "station", station, "order", order);
	}

	/**
	 * A line with its stops, by id, or by name and direction when there is no id. The items
	 * are the stations with an empty row between each two, as the bus database gives them.
	 */
	public void GetHuiZhouAllStationByLineId(String lineId, String cityName, String lineName, String station, String fromType, int direction,
			DataListener<LineDatailAllData> dataListener) {
		post(BASE_URL + "bus/getAllStationByLineId", new Reply<LineDatailAllData>(dataListener) {
			@Override
			LineDatailAllData read(JSONObject json) throws Exception {
				JSONObject data = ok(json).getJSONObject("data");
				JSONArray stations = data.getJSONArray("stations");
				List<LineDetailItem> items = new ArrayList<LineDetailItem>();
				for (int i = 0; i < stations.length(); i++) {
					JSONObject s = stations.getJSONObject(i);
					if (i > 0) {
						items.add(new LineDetailItem());
					}
					LineDetailItem item = new LineDetailItem().setStationName(s.getString("stationName")).setStation(true);
					item.setOrder(s.getString("order"));
					item.setLat(s.getDouble("lat"));
					item.setLon(s.getDouble("lon"));
					items.add(item);
				}
				if (!items.isEmpty()) {
					items.get(0).setStartStation(true);
					items.get(items.size() - 1).setEndStation(true);
				}
				LineDatailAllData all = new LineDatailAllData();
				all.setLine(gson.fromJson(data.getJSONObject("line").toString(), Line.class));
				all.setItems(items);
				return all;
			}
		}, "lineId", lineId, "city", cityName, "lineName", lineName, "station", station, "fromType", fromType, "direction", direction);
	}

	/** The lines calling at a station. */
	public void GetHuiZhouLinesByStation(String cityName, String stationId, String stationName, DataListener<List<StationLineItem>> dataListener) {
		post(BASE_URL + "bus/getLinesByStation", new Reply<List<StationLineItem>>(dataListener) {
			@Override
			List<StationLineItem> read(JSONObject json) throws Exception {
				return data(json, new TypeToken<List<StationLineItem>>() {
				});
			}
		}, "city", cityName, "stationId", stationId, "stationName", stationName);
	}

	/** Lines and stations of a city whose names hold the keyword. */
	public void elseCitySearch(String cityName, String keyword, int type, DataListener<List<BusSearchRecord>> dataListener) {
		post(BASE_URL + "bus/elseCitySearch", new Reply<List<BusSearchRecord>>(dataListener) {
			@Override
			List<BusSearchRecord> read(JSONObject json) throws Exception {
				return data(json, new TypeToken<List<BusSearchRecord>>() {
				});
			}
		}, "city", cityName, "keyword", keyword, "type", type);
	}

	/** The num stations of a city nearest the point (degrees). */
	public void searchAllCityNearbyBusStation(double lon, double lat, int num, String cityName, DataListener<NearStations> dataListener) {
		post(BASE_URL + "bus/searchAllCityNearbyBusStation", new Reply<NearStations>(dataListener) {
			@Override
			NearStations read(JSONObject json) throws Exception {
				return whole(json, NearStations.class);
			}
		}, "lon", lon, "lat", lat, "num", num, "city", cityName);
	}

	// ---- flights ----

	/** One page (from 1) of departures (type 0) or arrivals (1), or the flights whose number holds fltno. */
	public void fetchPlainDynamic(int type, int pageIndex, int pageSize, String fltno, DataListener<List<HangKongDongTai>> dataListener) {
		post(BASE_URL + "dynamic/fetchPlainDynamic", new Reply<List<HangKongDongTai>>(dataListener) {
			@Override
			List<HangKongDongTai> read(JSONObject json) throws Exception {
				return notEmpty(data(json, new TypeToken<List<HangKongDongTai>>() {
				}));
			}
		}, "type", type, "pageIndex", pageIndex, "pageSize", pageSize, "fltno", fltno);
	}

	// ---- repair shops ----

	/** Shops within distance metres of the point (0: any), or of an area, or holding a keyword. */
	public void WeiXiuSearch(double lon, double lat, int distance, String keyword, String areaCode, int pageIndex, int pageSize,
			DataListener<QueryBusinessEn> dataListener) {
		post(BASE_URL + "weixiu/queryBusiness", new Reply<QueryBusinessEn>(dataListener) {
			@Override
			QueryBusinessEn read(JSONObject json) throws Exception {
				return whole(json, QueryBusinessEn.class);
			}
		}, "lon", lon, "lat", lat, "distance", distance, "keyword", keyword, "areaCode", areaCode, "pageIndex", pageIndex, "pageSize", pageSize);
	}

	public void getAllArea(DataListener<AllAreaEn> dataListener) {
		get(BASE_URL + "weixiu/getAllArea", new Reply<AllAreaEn>(dataListener) {
			@Override
			AllAreaEn read(JSONObject json) throws Exception {
				return whole(json, AllAreaEn.class);
			}
		});
	}

	/** This device's score for a shop; position is the caller's row, which its listener keeps. */
	public void WeiXiucommitScore(String deviceId, String bussinessId, String content, String score, int position,
			DataListener<SaveScoreEn> dataListener) {
		post(BASE_URL + "weixiu/commitScore", new Reply<SaveScoreEn>(dataListener) {
			@Override
			SaveScoreEn read(JSONObject json) throws Exception {
				return whole(json, SaveScoreEn.class);
			}
		}, "deviceId", deviceId, "bussinessId", bussinessId, "content", content, "score", score);
	}

	public void QueryBusinessDetail(String bussinessId, DataListener<QueryBusinessDetailEn> dataListener) {
		post(BASE_URL + "weixiu/queryBusinessDetail", new Reply<QueryBusinessDetailEn>(dataListener) {
			@Override
			QueryBusinessDetailEn read(JSONObject json) throws Exception {
				return whole(json, QueryBusinessDetailEn.class);
			}
		}, "bussinessId", bussinessId);
	}

	// ---- damage reports ----

	/** Sends a report (Gson text); the listener gets the reply's status, "OK" when it is kept. */
	public void SendDamageBrokeNews(String brokenewsinfo, DataListener<String> dataListener) {
		post(BASE_URL + "damage/sendBrokeNews", new Reply<String>(dataListener) {
			@Override
			String read(JSONObject json) throws Exception {
				return json.getString("status");
			}
		}, "brokenewsinfo", brokenewsinfo);
	}

	public void getDamageBrokeNews(String deviceId, DataListener<List<DamageReportBean>> dataListener) {
		post(BASE_URL + "damage/getBrokeNews", new Reply<List<DamageReportBean>>(dataListener) {
			@Override
			List<DamageReportBean> read(JSONObject json) throws Exception {
				return data(json, new TypeToken<List<DamageReportBean>>() {
				});
			}
		}, "deviceId", deviceId);
	}

	// ---- this device and the system ----

	/** The role of this device (its IMEI; none without the phone permission). */
	public void isAdmin(DataListener<Admin> dataListener) {
		String deviceId;
		try {
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			deviceId = null;
		}
		post(BASE_URL + "user/isAdmin", new Reply<Admin>(dataListener) {
			@Override
			Admin read(JSONObject json) throws Exception {
				return data(json, new TypeToken<Admin>() {
				});
			}
		}, "deviceId", deviceId);
	}

	/** The address of an inner service ("inner", "highway"): [{type, service_url}]. */
	public void getInnerUrl(String type, DataListener<List<Map<String, String>>> dataListener) {
		post(BASE_URL + "system/getInnerUrl", new Reply<List<Map<String, String>>>(dataListener) {
			@Override
			List<Map<String, String>> read(JSONObject json) throws Exception {
				return maps(ok(json).getJSONArray("data"), "type", "service_url");
			}
		}, "type", type);
	}

	/** The current bus database of a source ("jtzs", "baidu"): [{version, url, update}]. */
	public void updateDB(String version, int type, String name, DataListener<List<Map<String, String>>> dataListener) {
		post(BASE_URL + "system/updateDB", new Reply<List<Map<String, String>>>(dataListener) {
			@Override
			List<Map<String, String>> read(JSONObject json) throws Exception {
				return notEmpty(maps(ok(json).getJSONArray("data"), "version", "url", "update"));
			}
		}, "version", version, "type", type, "name", name);
	}

	// ---- files ----

	/** Through HttpManagerIon, once ion() has set the proxy on the Ion both use. */
	public void upload(String url, File file, FutureCallback<File> callback) {
		ion();
		new HttpManagerIon(context).upload(url, file, callback);
	}

	public void download(String url, File file, FutureCallback<File> callback) {
		ion();
		new HttpManagerIon(context).download(url, file, callback);
	}
}
