/*
 * Sends HTTP GET requests to a bus information web service and turns the JSON replies into
 * response beans. Each query method concatenates a request URL, gets a fresh client from
 * getHttpClient, asks for gzip, reads the whole body as UTF-8 text and parses it. No exception
 * leaves a query method: every failure is caught and passed to processException, which sets
 * success to false and fills a negative errcode and a message. For i-bus lines, getBusLinesByID
 * calls busLineChange and writes the chosen station into the static
 * BusOnlineSDKEnv.sCurrentStationRef, which other code can read.
 */
package com.quavivio.app.bus.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;

import com.quavivio.app.bus.BusOnlineSDKEnv;
import com.quavivio.app.bus.bean.BusLine;
import com.quavivio.app.bus.bean.BusLineJSONResponse;
import com.quavivio.app.bus.bean.BusLinePoint;
import com.quavivio.app.bus.bean.BusStation;
import com.quavivio.app.bus.bean.CarListJSONResponse;
import com.quavivio.app.bus.bean.Response;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.RedirectException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusOnlineAPIClient implements IBusOnlineAPI {

	/**
	 * Locally produced codes, all negative, set only by processException according to the
	 * exception type; network failures use -10 to -14, JSON failures -20 and anything else -100.
	 */
	public static final int ERROR_NETWORK = -10;
	
	public static final int ERROR_NETWORK_CONNECT_TIMEOUT = -11;
	public static final int ERROR_NETWORK_CONNECT_HOST = -12;
	public static final int ERROR_NETWORK_RESPONSE = -13;
	public static final int ERROR_NETWORK_REDIRECT = -14;

	public static final int ERROR_JSON_PARSE = -20;
	public static final int ERROR_UNKNOW = -100;


	private Context mContext;
	private static final String TAG = BusOnlineAPIClient.class.getSimpleName();

	

	/**
	 * A new client is built on every call, with 60000 ms for connecting and 60000 ms for waiting
	 * on data.
	 */
	public static HttpClient getHttpClient(Context context) {
		HttpParams params = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 60000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting
		// for data.
		int timeoutSocket = 60000;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);

		HttpClient mHttpClient = new DefaultHttpClient(params);

		// the JVM's proxy setting (http.proxyHost/http.proxyPort), which HttpURLConnection honours too
		String proxyHost = System.getProperty("http.proxyHost");
		// The port falls back to 80 when http.proxyPort is unset or not an integer.
		if (proxyHost != null && proxyHost.length() > 0) {
			mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
		}

		// Runs after the system proxy step, so on a WAP network this gateway replaces any proxy
		// set from system properties.
		if (isWap(context)) {
			System.out.println("is wap");

			// WAP access points route through the carrier's gateway proxy
			HttpHost localHost = new HttpHost("10.0.0.172", 80);
			mHttpClient.getParams().setParameter(

			ConnRoutePNames.DEFAULT_PROXY, localHost);
		}
		return mHttpClient;
	}

	/**
	 * Returns true only when the active network's extra info equals cmwap, 3gwap or uniwap,
	 * ignoring case; for example "CMWAP" lowercases to "cmwap" and matches. No active network,
	 * null extra info or any other value gives false.
	 */
	static boolean isWap(Context context) {

		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
		if (null != netWorkInfo) {
			String extraInfo = netWorkInfo.getExtraInfo();

			if (null == extraInfo)
				return false;

			if (extraInfo.toLowerCase().equals("cmwap")
					|| extraInfo.toLowerCase().equals("3gwap")
					|| extraInfo.toLowerCase().equals("uniwap")) {

				return true;

			} else {
				return false;
			}

		}
		return false;
	}

	public BusOnlineAPIClient(Context context) {
		this.mContext = context;

	}

	private String value;

	/**
	 * Lines are appended without separators, so line breaks in the body are dropped before JSON
	 * parsing.
	 */
	private static String convertStreamToString(InputStream is)
			throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				"UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {

			sb.append(line);

		}
		is.close();
		return sb.toString();

	}

	/**
	 * The arguments go into the query string without URL encoding; if anything throws, the empty
	 * response built first is returned, marked failed by processException.
	 */
	@Override
	public CarListJSONResponse busTrack(String ids, String sublineId, String stationId, String mapType) {
		CarListJSONResponse busLine = new CarListJSONResponse();
		try {
			String requestUrl ="http://busapi.example/v1/bus/mbcommonservice"+
								"?method=getnearcarinfo&ids="+ids + "&sublineid="+sublineId
								+"&stationId="+stationId
								+"&mapType="+mapType;
			
			HttpGet request = new HttpGet(requestUrl);

			// Adds a gzip Accept-Encoding header; getUngzippedContent then decompresses only when
			// the response declares gzip content and otherwise returns the plain stream.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);

			HttpClient httpClient = getHttpClient(mContext);

			// execute does not throw for HTTP error statuses, so an error body that is not JSON
			// shows up as ERROR_JSON_PARSE.
			HttpResponse response = httpClient.execute(request);

			InputStream is = AndroidHttpClient.getUngzippedContent(response
					.getEntity());
			String content = convertStreamToString(is);

			JSONObject json = new JSONObject(content);

			busLine = new CarListJSONResponse(json);
		} catch (Exception e) {

			processException(busLine, e);
		}
		return busLine;
	}
	
	@Override
	public BusLineJSONResponse busLineChange(String sublineId, String stationId, double lng, double lat, String mapType) {
		BusLineJSONResponse busLine = new BusLineJSONResponse();
		try {
			// Coordinates are appended in Java's double text form, for example 116.4 becomes
			// "116.4"; posmaptype is always BAIDU here.
			String         requestUrl="http://busapi.example/v1/bus/mbcommonservice?method=getlineinfo&sublineID="+sublineId
										+"&stationId="+ stationId 
										+"&lng="+lng+"&lat="+lat+"&mapType="+ mapType
										+"&posmaptype=BAIDU";
			
			HttpGet request = new HttpGet(requestUrl);

			AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);

			HttpClient httpClient = getHttpClient(mContext);

			HttpResponse response = httpClient.execute(request);

			InputStream is = AndroidHttpClient.getUngzippedContent(response
					.getEntity());
			String content = convertStreamToString(is);

			JSONObject json = new JSONObject(content);

			busLine = new BusLineJSONResponse(json);
		} catch (Exception e) {

			processException(busLine, e);
		}
		return busLine;
	}

	@Override
	public Response getIBusLineNames(String cityId) {
		Response resp = new Response();
		try {

			// Differs from getIBusLines only in the endpoint path; both parse with parser.
			String requestUrl ="http://busapi.example//v1/bus/t_get_opening_lines?citycode=" + cityId;

			HttpGet request = new HttpGet(requestUrl);

			AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);

			HttpClient httpClient = getHttpClient(mContext);

			HttpResponse response = httpClient.execute(request);

			InputStream is = AndroidHttpClient.getUngzippedContent(response
					.getEntity());

			String content = convertStreamToString(is);

			// parser also fills errcode, success and msg on resp, and returns null when the server
			// reports failure, so data is null then.
			ArrayList<BusLine> list = parser(resp, content);

			resp.data = list;

		} catch (Exception e) {

			processException(resp, e);
		}
		return resp;
	}
	
	
	@Override
	public Response getIBusLines(String cityId) {
		Response resp = new Response();
		try {
			String requestUrl ="http://busapi.example//v1/bus/t_get_openlines?citycode=" + cityId;

			HttpGet request = new HttpGet(requestUrl);

			AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);

			HttpClient httpClient = getHttpClient(mContext);

			HttpResponse response = httpClient.execute(request);

			InputStream is = AndroidHttpClient.getUngzippedContent(response
					.getEntity());

			String content = convertStreamToString(is);

			ArrayList<BusLine> list = parser(resp, content);

			resp.data = list;

		} catch (Exception e) {

			processException(resp, e);
		}
		return resp;
	}

	@Override
	public Response getBusLinesByName(String cityId, String lineName, String mapType) {
		Response resp = new Response();
		ArrayList<BusLine> list = null;
		try {

			// Only the line name is trimmed and URL-encoded, e.g. " 5路 " becomes "5%E8%B7%AF"; a
			// null name throws here and ends as ERROR_UNKNOW.
			String requestUrl = "http://busapi.example/v1/bus/get_lines_by_city?type=handset"
								+ "&city_id=" + cityId 
								+ "&line_name=" + URLEncoder.encode(lineName.trim(), "UTF-8") 
								+ "&maptype=" + mapType;

			HttpGet request = new HttpGet(requestUrl);

			AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);

			HttpClient httpClient = getHttpClient(mContext);

			HttpResponse response = httpClient.execute(request);

			InputStream is = AndroidHttpClient.getUngzippedContent(response.getEntity());

			String content = convertStreamToString(is);
			// This raw body is always replaced: parser overwrites msg with the server's msg, or
			// processException overwrites it if parsing fails.
			resp.msg = content;
			list = parser(resp, content);

			
		} catch (Exception e) {
			processException(resp, e);
		}
		// Assigned after the catch, so data is null after any exception or when success is false.
		resp.data = list;
		return resp;
	}

	/**
	 * Reads the envelope with opt defaults (0, false and the empty string when a key is absent).
	 * The list is null unless success is true, and empty when there is no data array. An array
	 * entry that is not an object makes getJSONObject throw, failing the whole call as
	 * ERROR_JSON_PARSE; each line's isopen value becomes isibus.
	 */
	private ArrayList<BusLine> parser(Response resp, String content)
			throws JSONException {


		JSONObject json = new JSONObject(content);

		resp.errcode = json.optInt("errcode");
		resp.success = json.optBoolean("success");
		resp.msg = json.optString("msg");

		ArrayList<BusLine> list = null;
		if (resp.success) {

			list = new ArrayList<BusLine>();
			JSONArray jsonArray = json.optJSONArray("data");

			if (null!=jsonArray) {
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {

					JSONObject tmp = jsonArray.getJSONObject(i);
					if (tmp != null) {
						BusLine busline = new BusLine();
						busline.line_id =  tmp.optString("id");
						busline.line_name =  tmp.optString("line_name");
						busline.to = tmp.optString("end_station");
						busline.from = tmp.optString("start_station");
						busline.isibus =  tmp.optInt("isopen");
						busline.begin_time = tmp.optString("begin_time");
						busline.end_time = tmp.optString("end_time");
						list.add(busline);
					}
				}
			}

		}
		return list;
	}


	@Override
	public Response getBusLinesByID(String lineID, boolean isibus, String mapType) {
		Response resp = new Response();

		
		try {
			if (isibus) {
				
				BusLineJSONResponse 	busLineJSONResponse = 
					busLineChange(lineID,
							"", 
							BusOnlineSDKEnv.getCurrentLocation().getLongitude(),
							BusOnlineSDKEnv.getCurrentLocation().getLatitude(),
							mapType);
				
				if (busLineJSONResponse.success) {
					resp.success = true;
					
					
			
					// Assigned before the check below, so a missing reference from the server is
					// replaced by the line's first station when there is one.
					BusOnlineSDKEnv.sCurrentStationRef = busLineJSONResponse.busStationRef;
					
					// 没有参考站点时取线路的第一个站点
					if (BusOnlineSDKEnv.sCurrentStationRef == null 
							&& busLineJSONResponse.busLine != null
							&& busLineJSONResponse.busLine.station != null
							&& busLineJSONResponse.busLine.station.size() > 0) {
						BusOnlineSDKEnv.sCurrentStationRef = busLineJSONResponse.busLine.station.get(0);
					}
					
					// Sets isibus to 1 on the returned line whatever the server sent.
					busLineJSONResponse.busLine.isibus = 1;
					resp.data = busLineJSONResponse.busLine;
					
					return resp;
				} else {
					resp.errcode = busLineJSONResponse.errcode;
					resp.msg = busLineJSONResponse.msg;
					
					return resp;
				}
			}
			// This path adds no gzip header; getUngzippedContent still returns a plain body as is.
			String requestUrl = "http://busapi.example/v1/bus/get_subline_inf?sid="+lineID
										+"&maptype=" + mapType;
			HttpGet request = new HttpGet(requestUrl);
			HttpClient httpClient = getHttpClient(mContext);

			HttpResponse response = httpClient.execute(request);

			InputStream is = AndroidHttpClient.getUngzippedContent(response
					.getEntity());

			String content = convertStreamToString(is);

			JSONObject json = new JSONObject(content);

			resp.errcode = json.optInt("errcode");
			resp.success = json.optBoolean("success");
			resp.msg = json.optString("msg");

			if (resp.success) {

				BusLine busline = new BusLine();
				resp.data = busline;

				// basic, stations and track are each optional, and the station and path lists are
				// created first so a successful reply always carries both lists, possibly empty. A
				// reply without data makes dataObj null, and the NullPointerException ends as
				// ERROR_UNKNOW.
				JSONObject dataObj = json.optJSONObject("data");
				JSONObject basic = dataObj.optJSONObject("basic");

				busline.station = new ArrayList<BusStation>();
				busline.path = new ArrayList<BusLinePoint>();

				if (null != basic) {
					busline.begin_time = basic.optString("begin_time");
					busline.end_time = basic.optString("end_time");
					busline.line_id = basic.optString("id");

					busline.from = basic.optString("start_station");
					busline.to = basic.optString("end_station");
				}

				JSONArray stations = dataObj.optJSONArray("stations");
				JSONObject temp = null;
				if (null != stations) {
					// optJSONObject returns null for entries that are not objects, so those are
					// skipped rather than failing the call.
					for (int i = 0; i < stations.length(); i++) {
						BusStation s = new BusStation();
						temp = stations.optJSONObject(i);
						if (temp != null) {
							s.id = temp.optString("id");
							// optDouble yields NaN when a coordinate is missing or not numeric.
							s.lat = temp.optDouble("lat");
							s.lng = temp.optDouble("lng");
							s.name = temp.optString("name");
							
							busline.station.add(s);
						}
					}
				}
				
				JSONArray track = dataObj.optJSONArray("track");

				if (null != track) {
					for (int i = 0; i < track.length(); i++) {
						BusLinePoint b = new BusLinePoint();
						temp = track.optJSONObject(i);
						if (temp != null) {
							b.lat = temp.optDouble("lat");
							b.lng = temp.optDouble("lng");
							busline.path.add(b);
						}
					}
				}
				
			}

		} catch (Exception e) {
			processException(resp, e);
		}

		return resp;
	}

	/**
	 * The first matching type wins, and the order matters: HttpHostConnectException is a
	 * SocketException subclass, so checking SocketException first would report a host failure as
	 * ERROR_NETWORK. The message shows the code with a "wap " prefix on WAP networks, e.g. a
	 * timeout on cmwap gives "连接超时(wap -11)".
	 */
	private void processException(Response resp, Exception e) {
		resp.success = false;
		if (e instanceof JSONException) {
			resp.errcode = ERROR_JSON_PARSE;
			resp.msg = String.format("数据解析失败(%1$s%2$d)",
					isWap(mContext) ? "wap " : "", resp.errcode);
		} else if (e instanceof ConnectTimeoutException) {
			resp.errcode = ERROR_NETWORK_CONNECT_TIMEOUT;
			resp.msg = String.format("连接超时(%1$s%2$d)",
					isWap(mContext) ? "wap " : "", resp.errcode);
		} else if (e instanceof HttpHostConnectException
				|| e instanceof UnknownHostException) {
			resp.errcode = ERROR_NETWORK_CONNECT_HOST;
			resp.msg = String.format("无法连接到主机(%1$s%2$d)",
					isWap(mContext) ? "wap " : "", resp.errcode);
		} else if (e instanceof HttpResponseException) {
			resp.errcode = ERROR_NETWORK_RESPONSE;
			resp.msg = String.format("服务器无响应(%1$s%2$d)",
					isWap(mContext) ? "wap " : "", resp.errcode);
		} else if (e instanceof RedirectException) {
			resp.errcode = ERROR_NETWORK_REDIRECT;
			resp.msg = String.format("连接重定向(%1$s%2$d)",
					isWap(mContext) ? "wap " : "", resp.errcode);
		} else if (e instanceof SocketException) {
			resp.errcode = ERROR_NETWORK;
			resp.msg = String.format("网络异常(%1$s%2$d)",
					isWap(mContext) ? "wap " : "", resp.errcode);
		} else {
			resp.errcode = ERROR_UNKNOW;
			resp.msg = String.format("未知异常(%1$s%2$d)",
					isWap(mContext) ? "wap " : "", resp.errcode);
		}
		// Every mapped failure is also printed to standard error.
		e.printStackTrace();
	}

}
