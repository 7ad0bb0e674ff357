package com.quavivio.app.bus.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the bus-online server: errcode, success and msg at the top level, as the line list
 * parser reads them; subclasses read their own "data".
 */
public class JSONResponse extends Response {

	public JSONResponse() {
	}

	public JSONResponse(JSONObject json) throws JSONException {
		errcode = json.optInt("errcode");
		success = json.optBoolean("success");
		msg = json.optString("msg");
	}
}
