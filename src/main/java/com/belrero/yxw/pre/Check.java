/*
 * Checks to run before contacting the server: whether a network is connected, whether GPS is on,
 * and whether a URL answers with HTTP 200. The first two show a confirm dialog whose OK button
 * opens the matching system settings screen through CallApp. checkURL does blocking network I/O,
 * so Progress calls it from a worker thread.
 */
package com.belrero.yxw.pre;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 预准备检查
 *
 */
public class Check
{	
	/**
	 * 检查网络是否可用
	 * @param context 启动主线
	 */
	public static boolean checkNetwork(final Context context)
	{
		boolean isNetAvail = true;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
		// When there is no active network, the user is offered the wireless settings and false is
		// returned. The dialog does not wait, so false comes back before the user chooses.
		if (networkinfo == null || !networkinfo.isAvailable())
		{
			// 当前网络不可以用
			Dialog.confirm(context, "当前网络不可用,请检查您的网络设置",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,
								int which)
						{
							CallApp.callWirelessSetting(context);
						}
					});
			isNetAvail = false;
		}
		else
		{
			// A connected network of any type other than Wi-Fi or mobile, such as Ethernet, also
			// counts as unavailable, but no dialog is shown.
			if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI
					|| networkinfo.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				isNetAvail = true;
			}
			else
			{
				isNetAvail = false;
			}
		}

		return isNetAvail;
	}

	/**
	 * 检查GPS是否可用
	 * @param context
	 */
	public static void checkGPS(final Context context)
	{
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))
		{
			Dialog.confirm(context, "是否开启GPS定位提高精确度？",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,
								int which)
						{
							CallApp.callLocationSetting(context);
						}
					});
		}
	}

	/**
	 * 检查服务器链接可用性
	 * @param urlStr
	 */
	public static boolean checkURL(String urlStr)
	{
		boolean isNetAvail = false;

		try
		{
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setConnectTimeout(10 * 1000);
			// Any status other than 200, including redirects, counts as unreachable. A malformed
			// URL or an I/O error such as a timeout leaves the false default.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				isNetAvail = false;
			}
			else
			{
				isNetAvail = true;
			}
		}
		catch (MalformedURLException e)
		{
		}
		catch (IOException e)
		{
		}

		return isNetAvail;
	}
}
