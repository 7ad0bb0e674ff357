/*
 * Posts a parameterless request to "dynamic/fetchPlainDynamic" and hands the reply to the handler.
 * Nothing catches exceptions here, so they reach the caller.
 */
package com.belrero.yxw.webservice;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;

public class CivilWS extends WebServiceBase {

	public void getCivilDynamic(AsyncHttpResponseHandler handler) {
		String urlString = getNewMethodURL("dynamic/fetchPlainDynamic");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(urlString, handler);
	}

}
