/*
 * Launches other apps and system screens through intents: a route in the Google Maps app with a
 * fallback to any handler of the maps web link, the location and wireless settings screens, and a
 * phone call. Check uses the two settings helpers from its dialog buttons.
 */
package com.belrero.yxw.pre;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 调用外部应用
 *
 */
public class CallApp
{
	/**
	 * 调用第三方地图程序
	 * 
	 * @param activity
	 * @param lng1
	 *            起点经度
	 * @param lat1
	 *            起点纬度
	 * @param lng2
	 *            终点经度
	 * @param lat2
	 *            终点纬度
	 */
	public static void callGoogleMap(Context activity, double lng1,
			double lat1, double lng2, double lat2)
	{
		try
		{
			// The link puts latitude before longitude, so lng1=116.4 and lat1=39.9 give
			// saddr=39.9,116.4.
			Intent intent = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse(String
							.format("http://maps.google.com/maps?f=q&h1=en&geocode=&saddr=%s,%s&daddr=%s,%s",
									lat1, lng1, lat2, lng2)));
			intent.addFlags(0);
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e)
		{
			// Reached when the maps app or its activity is absent; the same link without a target
			// class lets the system pick any app that views it, such as a browser.
			Intent intent = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse(String
							.format("http://maps.google.com/maps?f=q&h1=en&geocode=&saddr=%s,%s&daddr=%s,%s",
									lat1, lng1, lat2, lng2)));
			activity.startActivity(intent);
		}
	}

	/**
	 * 设置系统地理位置设置
	 * 
	 * @param context
	 */
	public static void callLocationSetting(Context context)
	{
		Intent google_maps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(google_maps);
	}

	/**
	 * 调用系统无线设置
	 * 
	 * @param context
	 */
	public static void callWirelessSetting(Context context)
	{
		Intent goWireless = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		context.startActivity(goWireless);
	}

	/**
	 * 调用电话拔打
	 * @param context
	 * @param phoneNum
	 */
	public static void callPhone(Context context,String phoneNum)
	{
		// ACTION_CALL places the call at once instead of opening the dialer, and it needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format(
				"tel:%s", phoneNum)));
		if (null != intent)
		{
			context.startActivity(intent);
		}
	}
}
