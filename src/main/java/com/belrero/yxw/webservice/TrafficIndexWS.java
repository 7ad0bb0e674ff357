/*
 * Fetches traffic-index data from the web service. Each of the four methods builds a URL from its
 * method path with the inherited getNewMethodURL, posts to it without parameters through a new
 * SyncHttpClient, and returns the string that post gives back. Any exception is printed and
 * swallowed, so callers receive the initial empty string instead of an error and must treat it as
 * failure.
 */
package com.belrero.yxw.webservice;

import com.belrero.net.SyncHttpClient;

public class TrafficIndexWS extends WebServiceBase{
	
	public String fetchIndexChartImageUrl(){
		// Stays empty when building the URL or the post throws.
		String result = "";
		try {
			String methodName = "trafficindex/fetchIndexChartImageUrl";
			String url = getNewMethodURL(methodName);
			SyncHttpClient client = new SyncHttpClient();
			result = client.post(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String fetchRoadCongImageUrl(){
		String result = "";
		try {
			String methodName = "trafficindex/fetchRoadCongImageUrl";
			String url = getNewMethodURL(methodName);
			SyncHttpClient client = new SyncHttpClient();
			result = client.post(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String fetchCenterSectImageUrl(){
		String result = "";
		try {
			String methodName = "trafficindex/fetchCenterSectImageUrl";
			String url = getNewMethodURL(methodName);
			SyncHttpClient client = new SyncHttpClient();
			result = client.post(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String fetchTrafficIndex(){
		String result = "";
		try {
			String methodName = "trafficindex/fetchTrafficIndex";
			String url = getNewMethodURL(methodName);
			SyncHttpClient client = new SyncHttpClient();
			result = client.post(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
