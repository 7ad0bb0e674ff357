/*
 * Fetches taxi phone data with a parameterless post to the "texiorder/fetchTaxiPhone" path.
 * Nothing catches exceptions here, so they reach the caller.
 */
package com.belrero.yxw.webservice;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;

public class TaxiPhoneWS extends WebServiceBase {
	
	/**
	 * 出租车电话
	 * @param handler
	 */
	public void getTaxiPhone(AsyncHttpResponseHandler handler) {
		String urlString = getNewMethodURL("texiorder/fetchTaxiPhone");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(urlString, handler);
	}

}
