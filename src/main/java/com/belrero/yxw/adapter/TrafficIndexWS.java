/*
 * Wraps four traffic-index endpoints, each reached by a post to a URL that getNewMethodURL builds
 * from a "trafficindex/..." path. Every method creates its own SyncHttpClient and returns the
 * response text from post, which blocks the caller until the reply arrives. When any exception
 * occurs the method returns an empty string, which stands for both a failure and an empty reply.
 */
package com.belrero.yxw.adapter;

import com.belrero.net.SyncHttpClient;
import com.belrero.yxw.webservice.WebServiceBase;

public class TrafficIndexWS extends WebServiceBase {

	public TrafficIndexWS() {
		super();
	}

	public String fetchIndexChartImageUrl() {
		// Stays "" if building the URL or the post throws; the trace is printed and nothing is
		// rethrown.
		String jsonResult = "";
		try {
			String strURL = getNewMethodURL("trafficindex/fetchIndexChartImageUrl");
			SyncHttpClient httpClient = new SyncHttpClient();
			jsonResult = httpClient.post(strURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResult;
	}

	public String fetchRoadCongImageUrl() {
		String jsonResult = "";
		try {
			String strURL = getNewMethodURL("trafficindex/fetchRoadCongImageUrl");
			SyncHttpClient httpClient = new SyncHttpClient();
			jsonResult = httpClient.post(strURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResult;
	}

	public String fetchCenterSectImageUrl() {
		String jsonResult = "";
		try {
			String strURL = getNewMethodURL("trafficindex/fetchCenterSectImageUrl");
			SyncHttpClient httpClient = new SyncHttpClient();
			jsonResult = httpClient.post(strURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResult;
	}

	public String fetchTrafficIndex() {
		String jsonResult = "";
		try {
			String strURL = getNewMethodURL("trafficindex/fetchTrafficIndex");
			SyncHttpClient httpClient = new SyncHttpClient();
			jsonResult = httpClient.post(strURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResult;
	}
}
