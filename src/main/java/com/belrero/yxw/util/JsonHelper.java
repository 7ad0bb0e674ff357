/*
 * Reads typed values out of org.json objects and returns fallbacks instead of throwing. Each
 * getter reads the key as a string and passes it through GetJsonString, which turns a literal
 * "null" into an empty string. The result then goes to an ObjectUtil converter. A missing key
 * yields the getter's default. The two status helpers interpret a reply's "status" field.
 */
package com.belrero.yxw.util;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

	/**
	 * True only when "status" exists and equals "ok" ignoring case; a missing key is caught and
	 * gives false.
	 */
	public static boolean GetJsonStatu(JSONObject jsonObject) {
		boolean reStatu = false;
		try {

			String status = jsonObject.getString("status");
			reStatu = status.equalsIgnoreCase("ok");
		} catch (JSONException e) {
		}

		return reStatu;
	}

	public static String getStatusCode(JSONObject jsonObject) {
		String str = "";
		try {
			String code = jsonObject.getString("status");
			// an unparseable status code is returned as it is
			str = code;
			// This check is case-sensitive: "OK" fails to parse as a number below and is returned
			// unchanged.
			if (code.equals("ok")) {
				code = "ok";
				str = "ok";
			} else {
				try {
					// Every R is removed before parsing, so "R8" becomes 8 and maps to the
					// wrong-password message. A number outside 2 to 15, such as "R1", leaves the
					// empty string set on the next line.
					int status = Integer.parseInt(code.replace("R", ""));
					str = "";
					switch (status) {
					case 2:
						str = "校验失败";
						break;
					case 3:
						str = "输入条件不合理";
						break;
					case 4:
						str = "查找数据库异常";
						break;
					case 5:
						str = "删除失败";
						break;
					case 6:
						str = "插入失败";
						break;
					case 7:
						str = "修改失败";
						break;
					case 8:
						str = "密码错误";
						break;
					case 9:
						str = "账号不存在";
						break;
					case 10:
						str = "没有该费率";
						break;
					case 11:
						str = "生成路线失败";
						break;
					case 12:
						str = "车队已存在";
						break;
					case 13:
						str = "创建车队数已到极限";
						break;
					case 14:
						str = "需要输入密码";
						break;
					case 15:
						str = "已存在该记录";
						break;
					}
				} catch (Exception e) {
				}
			}
		} catch (JSONException e) {
			// Only a missing "status" key reaches here.
			str = "json error";
		}
		return str;
	}

	public static String GetJsonString(String val) {
		String reString = "";
		// The match ignores case, so "NULL" or "Null" also become an empty string.
		if (!val.toLowerCase().equals("null")) {
			reString = val;
		}
		return reString;
	}

	/**
	 * A missing key is caught and gives the empty string.
	 */
	public static String GetString(JSONObject jsonObject, String key) {
		String value = "";
		try {
			value = JsonHelper.GetJsonString(jsonObject.getString(key));
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * An empty or "null" value makes Convert2Date return null. Text not in yyyy-MM-dd HH:mm:ss
	 * form gives the current time, and a missing key falls to the current time below.
	 */
	public static Date GetDate(JSONObject jsonObject, String key) {
		Date date = null;
		try {
			date = ObjectUtil.Convert2Date(JsonHelper.GetJsonString(jsonObject
					.getString(key)));
		} catch (Exception e) {
			date = new Date();
		}
		return date;
	}

	/**
	 * Same as the two-argument form, but parses with the SimpleDateFormat pattern given in type.
	 */
	public static Date GetDate(JSONObject jsonObject, String key, String type) {
		Date date = null;
		try {
			date = ObjectUtil.Convert2Date(JsonHelper.GetJsonString(jsonObject
					.getString(key)), type);
		} catch (Exception e) {
			date = new Date();
		}
		return date;
	}

	/**
	 * A missing key, empty text or non-numeric text all give 0: the first through the caught
	 * JSONException, the rest inside Convert2Int.
	 */
	public static int GetInt(JSONObject jsonObject, String key) {
		int value = 0;
		try {
			value = ObjectUtil.Convert2Int(JsonHelper.GetJsonString(jsonObject
					.getString(key)));
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * Also 0 when the key is missing or the text is not a number.
	 */
	public static double GetDouble(JSONObject jsonObject, String key) {
		double value = 0;
		try {
			value = ObjectUtil.Convert2Double(JsonHelper.GetJsonString(jsonObject
					.getString(key)));
		} catch (JSONException e) {
		}
		return value;
	}
}
