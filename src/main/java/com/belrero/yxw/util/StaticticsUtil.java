package com.belrero.yxw.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belrero.yxw.common.GlobalData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class StaticticsUtil {
	/**
	 * These are static and shared by all calls. If encoding fails, the value from the previous
	 * call goes into the URL.
	 */
	static String strUT;
	static String contentToUTF;
	/**
	 * 用于统计用的方法
	 * @param con
	 * @param moduleName 模块名称 
	 */
	public static void staticticsForGet(Context con,String moduleName){
		// Every exception is swallowed, so a statistics failure never reaches the caller and the
		// request is simply not sent.
		try {
		   // 创建请求队列 
		   RequestQueue requestQueue = Volley.newRequestQueue(con);
		   String terminal_model=Build.MODEL;
		   String os_version=Build.VERSION.RELEASE;
		   if(terminal_model==null){
			   terminal_model="未知型号手机";
		   }
		   // getDeviceId needs phone-state permission. A SecurityException lands in the outer
		   // catch and the request is dropped.
		   TelephonyManager tm=(TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE);
		   String deviceId=tm.getDeviceId();
		   if(deviceId==null){
			   deviceId="未知手机IMEI";
		   }		   
		   int lat;
		   int lon;
		   // Falls back to GlobalData.defaultGeoPoint when there is no fix. Coordinates are sent
		   // as microdegree integers, so 23.5° is sent as 23500000.
		   if(GlobalData.locationGeoPoint!=null){
			   lat=GlobalData.locationGeoPoint.getLatitudeE6();
			   lon=GlobalData.locationGeoPoint.getLongitudeE6();
		   }else{
			   lat=GlobalData.defaultGeoPoint.getLatitudeE6();
			   lon=GlobalData.defaultGeoPoint.getLongitudeE6();
		   }
		   
		   try {
			
			   strUT = URLEncoder.encode(moduleName, "utf-8");
			   
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		   
		   
		   String app_version=SystemUtil.getAppVersionName(con);
		   if(app_version==null){
			   app_version="未知软件版本号";
		   }
		   String JSONDataUrl="http://api.appstats.example/api/v2/network/InsertStatistics?type=android"+"&moduleName="+strUT+"&terminal_model="+terminal_model+"&lon="+lon+"&lat="+lat+"&os_version="+os_version+"&deviceId="+deviceId+"&app_version="+app_version;
		   Log.i("moduleName","moduleName="+strUT);
		   Log.i("terminal_model","terminal_model="+terminal_model);
		   
		   // 利用JSONObject 发送get请求 
		   JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,JSONDataUrl, (JSONObject) null,
		            new Response.Listener<JSONObject>() {
		                @Override
		                public void onResponse(JSONObject response) {
		                    // 获取JSON数据成功时回调函数，response参数就是返回的JSONObject数据 
		                    System.out.println("response=" + response);
		                    Log.i("volleyJson","response="+response);
		                }
		            }, new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                    System.out.println("sorry,Error");
		                    Log.i("volleyJson","VolleyError="+error);
		                }
		            });
		        // 将新创建的JsonObject添加进RequestQueue请求队列 
		        requestQueue.add(jsonObjectRequest);
		    } catch (Exception e) {}
		
	}
	/**
	 * 用于数据采集的方法
	 * @param con
	 * @param content 内容
	 * @param data_type 数据类型
	 */
	public static void DataGathering(Context con,String content,String data_type){
		// Same flow as staticticsForGet. All exceptions are swallowed and nothing is returned.
		try {
		   // 创建请求队列 
		   RequestQueue requestQueue = Volley.newRequestQueue(con);
		   TelephonyManager tm=(TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE);
		   String dev_id=tm.getDeviceId();
		   if(dev_id==null){
			   dev_id="未知手机dev_id";
		   }		   
		   int lat;
		   int lon;
		   if(GlobalData.locationGeoPoint!=null){
			   lat=GlobalData.locationGeoPoint.getLatitudeE6();
			   lon=GlobalData.locationGeoPoint.getLongitudeE6();
		   }else{
			   lat=GlobalData.defaultGeoPoint.getLatitudeE6();
			   lon=GlobalData.defaultGeoPoint.getLongitudeE6();
		   }
		   
		   
		   
		   try {			
			   contentToUTF = URLEncoder.encode(content, "utf-8");		   
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		   
		   
		   String JSONDataUrl="http://api.appstats.example/api/v2/dataCollect/getData?dev_id="+dev_id+"&dev_type=android"+"&lat="+lat+"&lon="+lon+"&content="+contentToUTF+"&data_type="+data_type;
		   Log.i("数据采集", "dev_id="+dev_id+"lat="+lat+"lon="+lon+"content="+content+"data_type="+data_type);
		   // 利用JSONObject 发送get请求 
		   JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,JSONDataUrl, (JSONObject) null,
		            new Response.Listener<JSONObject>() {
		                @Override
		                public void onResponse(JSONObject response) {
		                    // 获取JSON数据成功时回调函数，response参数就是返回的JSONObject数据 		                    
		                    Log.i("volleyJson","response="+response);
		                }
		            }, new Response.ErrorListener() {
		                // Errors are ignored without logging.
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                   
		                }
		            });
		        // 将新创建的JsonObject添加进RequestQueue请求队列 
		        requestQueue.add(jsonObjectRequest);
		    } catch (Exception e) {}
		
	}
	
	
	
}
