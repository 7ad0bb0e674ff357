package com.tencent.tencentmap.navisdk.navigation.internal2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lenient reads: a missing or mistyped value gives 0, "" or null instead of an exception.
 */
public class JsonUtil {
	public static int getInt(JSONObject json, String key) {
		return json.optInt(key, 0);
	}

	public static double getDouble(JSONObject json, String key) {
		return json.optDouble(key, 0);
	}

	public static String getString(JSONObject json, String key) {
		return json.optString(key, "");
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		return json.optJSONArray(key);
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json.optJSONObject(key);
	}
}
