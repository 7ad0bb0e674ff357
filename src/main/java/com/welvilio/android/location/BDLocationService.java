/*
 * A process-wide singleton that wraps the Baidu LocationClient and caches the latest coordinates.
 * startLocationManager configures the client for GPS, network-first and gcj02 coordinates, with
 * updates every 5 seconds; its listener overwrites lat and lon on each non-null fix. getCity
 * reverse-geocodes those cached values through getAddress, which makes a blocking HTTP request and
 * parses the first CSV line of the reply. destoryLocationManager stops a started client and clears
 * isStart.
 */
package com.welvilio.android.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class BDLocationService {
	private LocationClient mLocationClient = null;
	/**
	 * Latest fix written by the listener callback; both are 0.0 until the first non-null location
	 * arrives.
	 */
	private double lat;
	private double lon;
	private static BDLocationService locationService;
	
	private BDLocationService(){
		isStart = false;
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls still share one instance.
	 */
	public static synchronized BDLocationService getInstance() {
		if (locationService == null)
			locationService = new BDLocationService();
		return locationService;
	}
	
	private boolean isStart;
	public void startLocationManager(Context context) {
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Cached lat and lon are in the gcj02 coordinate system, and they are what getCity sends
        // to the geocoder.
        option.setCoorType("gcj02");
        option.setPriority(LocationClientOption.NetWorkFirst);
        option.setProdName("worldpalm");
        // The scan span is in milliseconds, so 5 * 1000 requests a fix every 5 seconds.
        option.setScanSpan(5 * 1000);
        mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation arg0) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					lon = location.getLongitude();
					lat = location.getLatitude();
				}
			}
		});
		mLocationClient.start();
		isStart = true;
	}
	
	public void destoryLocationManager() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(new BDLocationListener() {
				@Override
				public void onReceivePoi(BDLocation arg0) {
				}

				@Override
				public void onReceiveLocation(BDLocation arg0) {
				}
			});
		}
		// The client reference is cleared only when it was started; isStart becomes false either
		// way.
		if (mLocationClient != null ) {
			if(mLocationClient.isStarted()){
				mLocationClient.stop();
				mLocationClient = null;
			}
		}
		isStart = false;
	}
	
	/**
	 * Makes a network call through getAddress, so it must not run on the main thread; it returns
	 * null whenever no address is resolved.
	 */
	public String getCity(Context context){
		String city = null;
		String address = getAddress(context, lat, lon);
		if(address!=null){
			// indexOf gives -1 when absent, so +1 yields 0. "广东省广州市天河区" gives 3 and 6, which is
			// "广州市". With no 市, endIndex is 0 and city stays null unless 省 is also absent.
			int startIndex=address.indexOf("省")+1;
			int endIndex=address.indexOf("市")+1;
			if(endIndex>=startIndex)
				city=address.substring(startIndex, endIndex);
		}
		return city;
	}
	
	/**
	 * google api
	 * @param context
	 * @param lat
	 * @param lon
	 * @return
	 */
	public String getAddress(Context context, double lat, double lon) {
		
		String addr = null;
		try {
			// %s formats each double with Double.toString, so 23.1 becomes "23.1".
			URL myURL = new URL(String.format("http://ditu.google.cn/maps/geo?output=csv&key=abcdef&q=%s,%s", lat, lon));
			if (myURL != null) {
				URLConnection httpsConn = myURL.openConnection();
				if (httpsConn != null) {
					// Only the first line of the reply is read; any I/O or parse exception is
					// printed, and null is returned.
					InputStreamReader insr = new InputStreamReader(httpsConn.getInputStream(), "UTF-8");
					BufferedReader br = new BufferedReader(insr);
					String data = null;
					if ((data = br.readLine()) != null) {
						String[] retList = data.split(",");
						if (retList != null) {
							// Accepts a reply only when field 0 is "200" and there are at least
							// three fields; since it splits on every comma, an address that itself
							// holds commas keeps only its first part.
							if (retList.length > 2 && "200".equals(retList[0])) {
								addr = retList[2];
								// only keep addresses containing non-ASCII (Chinese) characters
								if (addr == null || addr.length() == addr.getBytes().length)
									addr = null;
								else{ 
									// A result naming the South Atlantic is treated as no address.
									if(addr.contains("南大西洋")){
										addr = null;
									}else{
										// Quotes are removed and only the text before the first
										// space is kept, so "\"广东省广州市 天河区\"" becomes "广东省广州市".
										addr = addr.replace("\"", "");
										int index=addr.indexOf(" ");
										if(index!=-1)
											addr = addr.substring(0, index);
									}
								}
							} else {
								addr = null;
							}
						}
					}
					insr.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null on any failure or rejected result; otherwise it is the trimmed address that getCity
		// slices.
		return addr;
	}

	
	public double getLon() {
		return lon;
	}

	public double getLat() {
		return lat;
	}
	
	public LocationClient getLocationClient(){
		return mLocationClient;
	}
	
	public boolean getIsStart(){
		return isStart;
	}
}
