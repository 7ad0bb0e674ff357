/*
 * Fetches an on/off switch from a remote schedule endpoint and stores it in the public isTraffic
 * field. init starts an AsyncTask that sends an HTTP GET with type=android in the background and
 * parses the body as JSON. On the UI thread, it copies data[0].offon into isTraffic when status is
 * "OK". isTraffic stays null until that step runs and keeps its previous value on any failure.
 */
package com.talvirio.android.hightway;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficSwitchController {

	public String isTraffic;
	
	/**
	 * 内部初始化
	 */
	public void init(){
		getData();
	}
	
	private void getData() {
		new AsyncTask<String, Object, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... arg0) {
				JSONObject json = null;
				try {
					if (arg0 != null) {
						String jsonstr = httpGet(arg0[0]);
						if (jsonstr != null) {
							json = new JSONObject(jsonstr);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return json;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				try {
					// A null result from a non-200 reply, an I/O error or unparseable JSON throws
					// here and is caught below, leaving isTraffic untouched.
					String status = result.getString("status");
					if (status.equals("OK")) {
						JSONArray jar = result.getJSONArray("data");
						// opt returns null for an empty data array, so the next getString throws
						// and is caught the same way.
						JSONObject jo = (JSONObject) jar.opt(0);
						isTraffic = jo.getString("offon");
					}
				} catch (Exception e) {
					Log.i("TAG", "抛出异常了" + e.toString());
				}
			}
		}.execute("android");
	}
	
	/* Get请求 */
	private String httpGet(String type) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		String param = URLEncodedUtils.format(params, "UTF-8");
		String baseUrl = "http://api.vendor.example/api/v3/schedule/getOffOn";
		HttpGet httpGet = new HttpGet(baseUrl + "?" + param);
		HttpClient httpClient = new DefaultHttpClient();
		// the JVM's proxy setting (http.proxyHost/http.proxyPort), which HttpURLConnection honours too
		String proxyHost = System.getProperty("http.proxyHost");
		// With no proxy host set, the request goes out directly; otherwise the port comes from the
		// http.proxyPort system property and falls back to 80 when it is missing or not a number.
		if (proxyHost != null && proxyHost.length() > 0) {
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Only a 200 response returns the body decoded as UTF-8; any other status, or a
			// protocol or I/O exception, ends in the null return below.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return (EntityUtils.toString(httpResponse.getEntity(), "utf-8"));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
