/*
 * Fetches a location address off the UI thread through PoiWS, using the first two task arguments,
 * and parses the reply as a JSON object.
 */
package com.belrero.yxw.util;

import android.os.AsyncTask;

import com.belrero.yxw.webservice.PoiWS;

import org.json.JSONException;
import org.json.JSONObject;

class LocationAddress extends AsyncTask<String, Integer, JSONObject> {
	
	@Override
	protected void onPostExecute(JSONObject result) {
		if (result != null) {
	try{
			JsonUtil.GetJsonStatu(result);
			
		}
		catch(Exception e) {
		}
		}

	}

	
	@Override
	protected JSONObject doInBackground(String... arg0) {
		String data = null;
		JSONObject json = null;
		try {
			PoiWS ws = new PoiWS();
			data = ws.fetchReserveLocationAddress(arg0[0], arg0[1]);

			// An unparseable reply is caught, so the task yields null and onPostExecute skips it.
			json = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
