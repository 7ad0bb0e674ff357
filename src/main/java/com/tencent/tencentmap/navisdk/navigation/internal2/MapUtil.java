/*
 * Static helpers: device and network queries that return an empty string when the context or a
 * system service is missing, screen classification that stores its result in the static
 * Android_ScreenType, asset image naming and loading, an easing curve, and conversion between
 * LatLng degrees and GeoPoint micro-degree integers. getResName reads Android_ScreenType, so
 * getScreenType must run first for the suffix to match the device; otherwise the HVGA default
 * applies.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.InputStream;
import java.lang.reflect.Field;

public class MapUtil {

	/**************常量定义**********/
	public static final String STR_NaviSdkVersion = "1.0.0"; //sdk的版本号
	
	public static final int CACH_THREAD_COUNT = 1;//缓存线程个数
	public static final int DOWNLOAD_THREAD_COUNT = 2;//下载线程个数
	
	public static final int BitmapSize = 256;
	
	/**
	 * Bounds are degrees scaled by 1e6 like GeoPoint values, e.g. 50020000 is 50.02 degrees.
	 */
	public final static int CHINA_NORTH = 50020000;//北纬50.02度
	public final static int CHINA_SOUTH = 18630000;//北纬18.63度
	public final static int CHINA_EAST  = 134660000;//东经134.66度
	public final static int CHINA_WEST  = 74960000;//东经74.96度
	
	
	public  enum EnumMapType{
		GOOGLE ,          //google地图
		SOSO,              //搜搜地图
	}  	
	
	public  enum EnumAuthenticationResult {
		SUCCESS,          //success means authentication successful.
		FAIL,             //fail means authentication failed.
		TRYING,           //trying means it is now authenticating.
	}    
    
	/**
	 * Stays HVGA until getScreenType overwrites it; getResName picks its file suffix from this
	 * value.
	 */
	public  static int Android_ScreenType= MapUtil.ANDROID_HVGA;
	/***************内部变量**************/	
    private final static String STR_RES_QVGA = "_small";
    private final static String STR_RES_HVGA = "_middle";
    private final static String STR_RES_WVGA = "_large";	
	
	static Bitmap itemOverlayDefaultBtimap = null;
	public static String strAppName = null;
	public static String strImei   = null;
	public static String strNetType = null;
	public static Context contexGlobal = null;
	
    public static final int ANDROID_QVGA = 0x01;
    public static final int ANDROID_HVGA = 0x02;
    public static final int ANDROID_WVGA = 0x03;
	
	public static String obtainIMei(Context mContext){
	    if (null == mContext){		
		    return "";
        }		
		TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(null == telManager){
			return "";
		}
		// Android returns null here when the identifier is unavailable, so callers can receive
		// null as well as an empty string.
		return telManager.getDeviceId();
	}
	public static String obtainNetworkType(Context mContext){
	    if (null == mContext){		
		    return "";
        }		
		ConnectivityManager connMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == connMgr){
			return "";
		}
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (null == networkInfo){
			return "";
		}
		     		
		String netType     = "";
		int    nType       = networkInfo.getType();
		// Mobile connections are labeled by their extra info: "cmnet" in any letter case gives
		// CMNET, any other non-null value gives CMWAP, and null leaves the empty string; Wi-Fi
		// gives WIFI and every other network type gives an empty string.
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String strExtraInfo = networkInfo.getExtraInfo();
			if (strExtraInfo != null){
		        if(strExtraInfo.toLowerCase().equals("cmnet")) {
		    	    netType =  "CMNET";
		        }
		        else {
			        netType =  "CMWAP";
		        }	 
			}
		} 
		else if(nType == ConnectivityManager.TYPE_WIFI) {
			netType =  "WIFI";
		}
		
		return netType;
	}
		
	public static String obtainAppName(Context mContext){
	    if (null == mContext){		
		    return "";
        }		
        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        applicationInfo.loadLabel(packageManager);     
        // Returns the fixed string "default" whatever label was loaded above; only a null context
        // gives an empty string.
        return "default";
	}
	
    /**
     * Classifies the screen from densityDpi, read by reflection: up to 120 is QVGA, up to 160
     * HVGA, up to 240 WVGA, and above 240, or when the field is missing, the pixel count decides.
     * A null context leaves Android_ScreenType unchanged.
     */
    public static void getScreenType(Context contexObj){

		DisplayMetrics displayMetr;	
		// Stays 160, which gives HVGA, if reading the field throws.
		int iDensityDPI = 160;
		Field fieldDisDpi = null; 
        if (contexObj != null){		
		    displayMetr  = contexObj.getResources().getDisplayMetrics();	
		    try {
		    	fieldDisDpi = displayMetr.getClass().getField("densityDpi");
			} catch (SecurityException | NoSuchFieldException e) {
			}
	    	if (fieldDisDpi != null){
				long ScreenPixels = displayMetr.widthPixels * displayMetr.heightPixels;
				try {
					iDensityDPI = fieldDisDpi.getInt(displayMetr);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if(iDensityDPI <= 120) { //QVGA
					Android_ScreenType = MapUtil.ANDROID_QVGA;	
				}
				else if (iDensityDPI <= 160){ //HVGA
					Android_ScreenType = MapUtil.ANDROID_HVGA;	
				}
				else if (iDensityDPI <= 240){ //WVGA
					Android_ScreenType = MapUtil.ANDROID_WVGA;	
				}
				else {//>240
					// 153600 is 320 × 480 pixels; a 1080 × 1920 screen has 2073600, so it is
					// classed WVGA, and only a count of exactly 153600 gives HVGA.
					if(ScreenPixels > 153600) {
						Android_ScreenType = MapUtil.ANDROID_WVGA;
					}
					else if (ScreenPixels < 153600) {
						Android_ScreenType = MapUtil.ANDROID_QVGA;
					}
					else{
						Android_ScreenType = MapUtil.ANDROID_HVGA;					
					}
				} 
			}
			else{// 无densityDpi字段时按像素数判断
				long ScreenPixels = displayMetr.widthPixels * displayMetr.heightPixels;
			    if(ScreenPixels > 153600) {
				    Android_ScreenType = MapUtil.ANDROID_WVGA;
			    }
			    else if (ScreenPixels < 153600) {
				    Android_ScreenType = MapUtil.ANDROID_QVGA;
			    }
			    else{
				    Android_ScreenType = MapUtil.ANDROID_HVGA;					
			    }	
			}
        }
    }	    
	

    /**
     * Appends the suffix for the current screen type and then ".png": with HVGA, "icon" becomes
     * "icon_middle.png", and a type matching no case yields "icon.png". Null and empty input come
     * back as they are, with no extension.
     */
    public static String getResName(String strOriginal){	
	    if(strOriginal == null) {
		    return null;
	    }
	    if(strOriginal.equals("")) {
		    return "";
	    }
	    String strTarget = "";
		switch(Android_ScreenType){
			case ANDROID_QVGA: 
				strTarget =String.format("%s%s", strOriginal, STR_RES_QVGA);
				break;
			case ANDROID_HVGA: 
				strTarget = String.format("%s%s", strOriginal, STR_RES_HVGA);
				break;
			case ANDROID_WVGA: 
				strTarget = String.format("%s%s", strOriginal, STR_RES_WVGA);
				break;
		}
		strTarget = String.format("%s.png", strTarget);
		return strTarget;	
	}		
		
    /**
     * Returns null when the asset cannot be opened or BitmapFactory cannot decode it; the
     * exception is printed, not thrown.
     */
    public static final Bitmap readAssetsImg(Context contxt, String strimgname){		
		AssetManager assetManager = contxt.getAssets();
		Bitmap iBitmap = null;
		InputStream inputStream = null;	
		try { 
			inputStream = assetManager.open(strimgname);
			iBitmap = BitmapFactory.decodeStream(inputStream); 
			inputStream.close(); 
		} 
		catch (Exception e) { 
			e.printStackTrace(); 
		} 		
		return iBitmap;
	}

    /**
     * Computes target + (source − target)(1 − t^4) with t = elapsed / (duration − 1), so elapsed 0
     * returns source and elapsed duration − 1 returns target. Example: source 10, target 0,
     * duration 5, elapsed 2 gives t = 0.5, t^4 = 0.0625 and 10 × 0.9375 = 9.375.
     */
    public static double easeOutQuartic(double sourceValue, double targetValue, long duration, long timeElapsed) 
    {
    	double dValue = sourceValue - targetValue;
    	double t = (double)(timeElapsed) / (double)(duration - 1);
        return (dValue * (1.0 - (t * t) * (t * t))) + targetValue;
    }    

	
    /**
     * convert LatLng to GeoPoint.
     * 
     * @param mlatlng LatLng point.
     * @return GeoPoint
     */
	public static GeoPoint getGeoPointFromLatLng(LatLng mlatlng){		
		
		// Scales degrees by 1e6 and truncates toward zero, so latitude 39.9087654 becomes
		// 39908765.
		return new GeoPoint((int)(mlatlng.latitude*1e6), (int)(mlatlng.longitude*1e6));
		
	}
    /**
     * convert GeoPoint to LatLng.
     * 
     * @param geoPt GeoPoint.
     * @return LatLng.
     */
	public static LatLng getLatLngFromGeoPoint(GeoPoint geoPt){		
		// A null GeoPoint maps to null; otherwise each micro-degree value is divided by 1e6, e.g.
		// 116397128 becomes 116.397128.
		if(null == geoPt){
			return null;
		}else{
			return new LatLng((double)geoPt.getLatitudeE6()/1e6, (double)geoPt.getLongitudeE6()/1e6);
		}		
		
	}		
}
