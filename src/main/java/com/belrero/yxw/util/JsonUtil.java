package com.belrero.yxw.util;

import android.util.Log;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.entity.CompositeSpeedRoadSec;
import com.belrero.yxw.common.DataCache;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONUtil.
 */
public class JsonUtil {

    /**
     * get status from a json string.
     *
     * @param jsonStr String
     * @return boolean
     * @throws JSONException JSONException
     */
    public static boolean getStatusOK(String jsonStr) throws JSONException {
        // Throws JSONException on malformed text or a missing "status". Matching is
        // case-sensitive, so "ok" is false here.
        JSONObject jsonObj = new JSONObject(jsonStr);
        String statusStr = jsonObj.getString("status");
        boolean isOK = false;

        String good = "OK";
        if (good.equals(statusStr)) {
            isOK = true;
        }
        return isOK;
    }

    /**
     * get status from a json string.
     *
     * @param jsonStr String
     * @return boolean
     * @throws JSONException JSONException
     */
    public static boolean getStatusSuccess(String jsonStr) throws JSONException {
        // Only the exact lowercase "success" counts; JSONException propagates as in getStatusOK.
        JSONObject jsonObj = new JSONObject(jsonStr);
        String statusStr = jsonObj.getString("status");
        boolean isOK = false;

        String good = "success";
        if (good.equals(statusStr)) {
            isOK = true;
        }
        return isOK;
    }

    /**
     * is in fav.
     */
    public static boolean isInFav(CompositeSpeedRoadSec road) {
        // A null favourites list means nothing is a favourite.
        boolean isInFav = false;
        List<CompositeSpeedRoadSec> favList = DataCache.FAVLIST;
        if (favList != null) {
            for (CompositeSpeedRoadSec sec : favList) {
                if (sec.get_idField() == road.get_idField()) {
                    isInFav = true;
                    break;
                }
            }
        }
        return isInFav;
    }

    /**
     * get status from JSONObject.
     *
     * @param json JSONObject
     * @return boolean
     */
    public static boolean GetJsonStatu(JSONObject json) {
        boolean reStatu = false;
        try {
            // A null object or missing "status" gives false; "ok" matches in any case.
            if (json != null) {
                String status = json.getString("status");
                reStatu = status.equalsIgnoreCase("ok");
            }
        } catch (JSONException e) {
        }
        return reStatu;
    }

    /**
     * get status from JSONObject.
     *
     * @param json JSONObject
     * @return boolean
     */
    public static boolean GetNewJsonStatu(JSONObject json) {
        boolean reStatu = false;
        try {
            // Same test as GetJsonStatu but without the null check on the object.
            String status = json.getString("status");
            reStatu = status.equalsIgnoreCase("ok");
        } catch (JSONException e) {
        }
        return reStatu;
    }

    /**
     * get string value from a map.
     * @param map  map
     * @param key String
     * @return String
     */
    public static String GetString(Map<String, String> map, String key) {
        String value = "";
        try {
            // A missing key makes map.get return null; the failure is caught, so the result is "".
            value = JsonUtil.GetJsonString(map.get(key));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * get success.
     * @param json  JSONObject
     * @return boolean
     */
    public static boolean GetJsonSuccess(JSONObject json) {
        boolean reStatu = false;
        try {
            // The key is capitalised "Success"; "true" matches in any case.
            String success = json.getString("Success");
            reStatu = success.equalsIgnoreCase("true");
        } catch (JSONException e) {
        }

        return reStatu;
    }

    /**
     * get status from JSONArray.
     *
     * @param jsonArray
     *        JSONArray
     * @return boolean
     */
    public static boolean GetJsonStatu(JSONArray jsonArray) {
        // Expects the status at index 1, shaped {"status":{"mark":"ok"}}. Any other shape or mark
        // gives false, and the match is case-sensitive.
        try {
            String status = jsonArray.getJSONObject(1).getJSONObject("status")
                    .getString("mark");

            if (status.equals("ok")) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * get json status information.
     *
     * @param jsonArray
     *        JSONArray
     * @return String
     */
    public static String getStatusCode(JSONArray jsonArray) {

        // Used when element 1, its "status" object or its "msg" is absent.
        String errMsg = "数据格式错误";
        try {
            errMsg = jsonArray.getJSONObject(1).getJSONObject("status")
                    .getString("msg");

        } catch (JSONException e) {
        }

        return errMsg;
    }

    /**
     * get json string value.
     *
     * @param val
     *        String
     * @return String
     */
    public static String GetJsonString(String val) {
        String reString = "";
        if (!val.toLowerCase().equals("null")) {
            reString = val;
        }
        return reString;
    }

    /**
     * get string value.
     * @param jsonObject  jsonObject
     * @param key  String
     * @return String
     */
    public static String GetString(JSONObject jsonObject, String key) {
        String value = "";
        try {
            value = JsonUtil.GetJsonString(jsonObject.getString(key));
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * get geopoint.
     * @param jsonObject  jsonObject
     * @param keyX  String
     * @param keyY  String
     * @return GeoPoint
     */
    public static GeoPoint GetCoor(JSONObject jsonObject, String keyX, String keyY) {
        // keyX is read as latitude and keyY as longitude. Missing keys become "", which converts
        // to 0, so the result is GeoPoint(0, 0).
        GeoPoint gpoint = null;
        try {
            gpoint = ObjectUtil.Convert2GeoPoint(GetString(jsonObject, keyX), GetString(jsonObject, keyY));
        } catch (Exception e) {
            gpoint = new GeoPoint(0, 0);
        }
        return gpoint;
    }

    /**
     * get date value.
     * @param jsonObject  JSONObject
     * @param key String
     * @return Date
     */
    public static Date GetDate(JSONObject jsonObject, String key) {
        // A missing key or a failed conversion gives the current time; a "null" value gives null.
        Date date = null;
        try {
            date = ObjectUtil.Convert2Date(JsonUtil.GetJsonString(jsonObject
                    .getString(key)));
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }

    /**
     * get date value.
     * @param jsonObject  JSONObject
     * @param key   String
     * @return Date
     */
    public static Date GetDate(JSONObject jsonObject, String key, String type) {
        Date date = null;
        try {
            date = ObjectUtil.Convert2Date(JsonUtil.GetJsonString(jsonObject
                    .getString(key)), type);
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }

    /**
     * get int value.
     *
     * @param jsonObject
     *        JSONObject
     * @param key
     *        String
     * @return int
     */
    public static int GetInt(JSONObject jsonObject, String key) {
        int value = 0;
        try {
            value = ObjectUtil.Convert2Int(JsonUtil.GetJsonString(jsonObject
                    .getString(key)));
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * get double value.
     *
     * @param jsonObject
     *        JSONObject
     * @param key
     *        String
     * @return double
     */
    public static double GetDouble(JSONObject jsonObject, String key) {
        double value = 0;
        try {
            value = ObjectUtil.Convert2Double(JsonUtil.GetJsonString(jsonObject
                    .getString(key)));
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * get date value from string value.
     * @param jsonObject  JSONObject
     * @param key String
     * @param type String
     * @param loc Locale
     * @return Date
     */
    public static Date GetDateDefault(JSONObject jsonObject, String key, String type, Locale loc) {
        Date date = null;
        try {
            // GetString never throws and returns "" for missing keys, so blank and "null" values
            // both give null.
            String srtDate = JsonUtil.GetString(jsonObject, key); // srtDate为时间格式的字符串
            if (srtDate != null && !srtDate.trim().equals("") && !srtDate.trim().equals("null")) {
                // Unlike Convert2Date, the pattern is parsed with the caller's locale. An invalid
                // pattern throws and makes the outer catch return null.
                DateFormat df = new SimpleDateFormat(type, loc);
                // Kept as the result if parsing fails, so unparseable text yields the current
                // time.
                date = new Date();
                try {
                    date = df.parse(srtDate);
                } catch (ParseException e) {
                    Log.e("StringToDate", srtDate + "    " + e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            date = null;
        }

        return date;
    }

    /**
     * get long value.
     *
     * @param jsonObject
     *        JSONObject
     * @param key
     *        String
     * @return long
     */
    public static long GetLong(JSONObject jsonObject, String key) {
        // A missing key or non-numeric text gives 0.
        long value = 0;
        try {
            value = ObjectUtil.Convert2Long(JsonUtil.GetJsonString(jsonObject
                    .getString(key)));
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * get json object.
     * @param jsonObject  JSONObject
     * @param key String
     * @return JSONObject
     */
    public static JSONObject GetJsonObject(JSONObject jsonObject, String key) {
        JSONObject value = null;
        try {
            // The nested value is read as text and reparsed. A missing key or non-object text
            // gives null.
            value = new JSONObject(JsonUtil.GetString(jsonObject, key));
        } catch (Exception e) {
        }
        return value;
    }
}
