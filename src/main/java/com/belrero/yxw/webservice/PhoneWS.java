/*
 * Reads phone directory categories and the phones in one category from the WebServiceBaseVision2
 * endpoint. Each URL joins GetMethodURL() with "info/" and the method name, for example base +
 * "info/fetchPhoneCataList", with no trailing slash, unlike BusSearchWS.
 */
package com.belrero.yxw.webservice;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;

public class PhoneWS extends WebServiceBaseVision2 {
	private static String className = "info/";

	public void getAllPhone(final AsyncHttpResponseHandler handler) {
		String urlString = GetMethodURL() + className+"fetchPhoneCataList";
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(urlString, handler);
	}
	/**
	 * 根据phoneCataId取一级分组电话
	 * @param PhoneCataID
	 * @param handler
	 */
	public void fetchPhoneListByCataCode(String PhoneCataID,final AsyncHttpResponseHandler handler) {
		String urlString = GetMethodURL() + className+"fetchPhoneListByCataCode";
			AsyncHttpClient client = new AsyncHttpClient();
		   RequestParams params = new RequestParams();
		   // The category id travels under the form key "catacode".
		   params.put("catacode", PhoneCataID);
			client.post(urlString, params, handler);
	}
	
	
}
