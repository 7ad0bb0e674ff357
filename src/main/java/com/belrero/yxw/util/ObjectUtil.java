package com.belrero.yxw.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.e511map.android.maps.GeoPoint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据处理共用的returnVal
 */
public class ObjectUtil {

    /**
     * get integer value.
     *
     * @param returnVal Object
     * @return int
     */
    public static int Convert2Int(Object returnVal) {
        // Trims first, so " 42 " gives 42. Null, "4.5" and out-of-range values give 0.
        int val = 0;
        try {
            val = Integer.valueOf(returnVal.toString().trim());
        } catch (Exception e) {
            val = 0;
        }
        return val;
    }
    /**
     * string to date.
     *
     * @param dateStr String
     * @return Date
     */
    public static Date Convert2Date(String dateStr) {
        // Uses the default pattern and the default locale.
        return Convert2Date(dateStr, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * string to date.
     *
     * @param dateStr String
     * @param type    String
     * @return Date
     */
    @SuppressLint("SimpleDateFormat")
    public static Date Convert2Date(String dateStr, String type) {
        Date date = null;
        // Null, blank or "null" text gives null.
        if (dateStr != null && !dateStr.trim().equals("") && !dateStr.trim().equals("null")) {
            DateFormat df = new SimpleDateFormat(type);
            // Returned if parsing fails, so unparseable text gives the current time.
            date = new Date();
            try {
                date = df.parse(dateStr);
            } catch (ParseException e) {
                Log.e("StringToDate", dateStr + "    " + e);
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * object to string.
     *
     * @param returnVal Object
     * @return String
     */
    public static String Convert2String(Object returnVal) {
        String str = "";
        try {
            // A null argument gives the text "null", not "".
            str = String.valueOf(returnVal);
        } catch (Exception e) {
            str = "";
        }
        return str;
    }

    /**
     * geo point.
     *
     * @param lat String
     * @param lon String
     * @return GeoPoint
     */
    public static GeoPoint Convert2GeoPoint(String lat, String lon) {
        GeoPoint gpoint = null;
        try {
            gpoint = new GeoPoint(
                    (int) (Convert2Double(lat) * 1e6),
                    (int) (Convert2Double(lon) * 1e6));
        } catch (Exception e) {
            gpoint = new GeoPoint(0, 0);
        }
        return gpoint;
    }

    /**
     * get date value.
     *
     * @param currentTime Date
     * @param type        String
     * @return String
     */
    public static String Convert2String(Date currentTime, String type) {
        String dateString = "";
        // A null date gives "".
        if (currentTime == null) {
            return dateString;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat(type); // 定义时间格式
            dateString = formatter.format(currentTime);
        }
        return dateString;

    }

    /**
     * long value.
     *
     * @param returnVal Object
     * @return long
     */
    public static long Convert2Long(Object returnVal) {
        // No trimming here, unlike Convert2Int, so " 42" gives 0. Overflow also gives 0.
        long val = 0;
        try {
            Long.parseLong(returnVal.toString()); // 第一次尝试是否可以解析成功
            val = Long.parseLong(returnVal.toString());
        } catch (Exception e) {
            val = 0;
        }
        return val;
    }

    /**
     * field double value.
     *
     * @param returnVal Object
     * @return double
     */
    public static double Convert2Double(Object returnVal) {
        // Null or non-numeric input gives 0.
        double val = 0;
        try {
            val = Double.parseDouble(returnVal.toString());
        } catch (Exception e) {

        }
        return val;

    }

    /**
     * convert to json string.
     * @param maps
     *        Map
     * @return String
     */
    public static String Convert2JsonString(Map<String, Object> maps) {
        // Wraps one object in an array: {a=1} gives [{"a":"1"}]. Values are always quoted strings,
        // escaped as JSON text, and follow map iteration order.
        String str = "[{";
        String content = "";
        try {
            Iterator<Map.Entry<String, Object>> iter = maps.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                content += JSONObject.quote(entry.getKey()) + ":" + JSONObject.quote(String.valueOf(entry.getValue())) + ",";
            }
            // Drops the trailing comma. An empty or null map gives "[{}]".
            if (!content.equals("")) {
                content = content.substring(0, content.length() - 1);
            }
        } catch (Exception e) {

        }
        str = str + content + "}]";
        return str;
    }
}
