/*
 * Sends and fetches user traffic reports. The two upload methods put every argument into an
 * AjaxParams form, post it synchronously and return the reply body, or "" if anything throws. The
 * image and, in addUserReport, the audio travel as plain string fields in that form. The fetch
 * methods either post through AsyncHttpClient and deliver the reply to the caller's handler, or
 * post synchronously and return the body. Endpoints come from a literal URL, SelfDrive constants
 * or getNewMethodURL.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.net.AjaxParams;
import com.belrero.net.SyncHttpClient;
import com.belrero.yxw.http.AsyncHttpClient;
import com.belrero.yxw.http.AsyncHttpResponseHandler;
import com.belrero.yxw.http.RequestParams;

public class UserReportWS extends WebServiceBase{
	public String uploadUserReport(String username,String phone,String imagebase64data,
			String longitude,String latitude,String type,
			String macaddress,String desc,String address){
		String result = "";
		try{
			// This endpoint is written out in full here, so it does not change with NewMethod_URL.
			String method_url = "http://api.transit-one.example/api/v2/UserReport/UserReport";
			AjaxParams params = new AjaxParams();
			params.put("username", username);
			params.put("phone", phone);
			params.put("imagebase64data", imagebase64data);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			params.put("type", type);
			params.put("macaddress", macaddress);
			params.put("desc", desc);
			params.put("address", address);
			SyncHttpClient fb_post = new SyncHttpClient();
			result = fb_post.post(method_url, params);
		}
		catch(Exception e){
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
	/**
	 * 自驾报料   添加用户报料
	 */
	public String addUserReport(String imagebase64data,
			String longitude,String latitude,String type,
			String macaddress,String descri,String address,
			String phone,String nickyname,String mediaString){
		String result = "";
		try{
			String method_url = SelfDrive.USER_REPORT;
			AjaxParams params = new AjaxParams();
			params.put("imagebase64data", imagebase64data);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			params.put("type", type);
			params.put("macaddress", macaddress);
			// The description goes out as "descri" here but as "desc" in uploadUserReport, because
			// each call targets a different endpoint with its own field names.
			params.put("descri", descri);
			params.put("address", address);
			params.put("phone", phone);
			params.put("nickyname", nickyname);
			// mediaString is sent under the field name "speechsound".
			params.put("speechsound", mediaString);
			SyncHttpClient post = new SyncHttpClient();
			result = post.post(method_url, params);
		}
		catch(Exception e){
			Log.e("自驾报料", String.valueOf(e.getMessage()));
		}
		return result;
	}
	public void fetchNearByUserReport(String lat,String lon,String dis,
			AsyncHttpResponseHandler asyncHandler){
		String url = super.getNewMethodURL("userreport/fetchNearByUserReport");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("lon", lon);
		params.put("lat", lat);
		// Returns before the server answers; results arrive only through asyncHandler.
		client.post(url, params, asyncHandler);
	}
	
	
	//查询当日报料
	public void fetchAllTodayUserReport(AsyncHttpResponseHandler asyncHandler){
		String url = super.getNewMethodURL("userreport/fetchAllTodayUserReport");
		AsyncHttpClient client = new AsyncHttpClient();
		// Uses the post overload with no parameters, so no form fields are sent.
		client.post(url, asyncHandler);
	}
	
	/**
	 * 自驾报料
	 */
	public String fetchAllUserReport(){			
		String result = "";
		try{			
			String method_url = SelfDrive.FETCH_ALL_USER_REPORT;
			AjaxParams params = new AjaxParams();
			
			SyncHttpClient post = new SyncHttpClient();
			// An empty parameter set still goes through the same post call as the uploads.
			result = post.post(method_url, params);
		}
		catch(Exception e){				
			
		}
		// The empty catch leaves result as "" and logs nothing, so a failure looks like an empty
		// reply.
		return result;		
	}
}
