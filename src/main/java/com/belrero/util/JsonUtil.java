package com.belrero.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * The app's JSON helpers (GetJsonStatu and the rest) with Gson mapping of replies.
 */
public class JsonUtil extends com.belrero.yxw.util.JsonUtil {

	/**
	 * Maps the reply's "data" value to the given type; null when the reply has none or it does not
	 * fit the type.
	 */
	public static <T> T fromJson(JSONObject json, Type type) {
		try {
			return fromJson(json.get("data").toString(), type);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Maps JSON text to the given type; text that is no JSON of that shape throws
	 * JsonSyntaxException.
	 */
	public static <T> T fromJson(String json, Type type) {
		return new Gson().fromJson(json, type);
	}
}
