/*
 * Shows a subway web page in a WebView and exposes a JavaScript bridge named hostService. Through
 * it the page can open a voice dialog, read the app version, open street view at a point and read
 * the current position. Bridge calls that touch the UI go through @UiThread methods, and
 * recognized speech is handed back to the page by calling its onVoiceComplete function.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.telvalix.lxy.app.BaseActivity;
import cn.telvalix.lxy.util.LogUtil;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.listener.OnVoiceRecognizeListener;
import com.belrero.yxw.manager.LocationManager;
import com.belrero.yxw.util.StreetViewHelper;
import com.belrero.yxw.util.WebViewFactory;
import com.belrero.yxw.webservice.WebServiceBase;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.VoiceDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_more)
public class MetroActivity extends BaseActivity{
	
	@ViewById
	WebView webView;
	
	VoiceDialog voiceDialog;
	
	LocationManager locationManager = LocationManager.getInstance();
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@AfterViews
	protected void init(){
		// Registered before the page loads, so the page's scripts can reach hostService from the
		// start.
		webView.addJavascriptInterface(new RailwayJavascriptInterface(), "hostService");
		
		// The dialog and the street view are both attached to getParent(), the activity that
		// embeds this one.
		voiceDialog = new VoiceDialog(getParent());
		voiceDialog.setOnVoiceRecognizeListener(new VoiceRecognize());
		
		String url = WebServiceBase.MORE_SUBWAY;
		new WebViewFactory().init(webView, url);
	}
	
	@UiThread
	protected void showVoiceDialog(){
		voiceDialog.show();
	}
	
	@UiThread
	protected void showStreetView(double lng , double lat){
		StreetViewHelper.show(getParent(), lng, lat);
	}
	
	private class RailwayJavascriptInterface{
		
		@JavascriptInterface
		public void show() {
			showVoiceDialog();
		}
		
		@JavascriptInterface
		public String getVersion(){
			return App.getVersionName();
		}
		
		@JavascriptInterface
		public void showStreetView(String lngStr , String latStr){
			// A string that is not a number makes parseDouble throw NumberFormatException back
			// into the bridge call.
			double lng = Double.parseDouble(lngStr);
			double lat = Double.parseDouble(latStr);
			MetroActivity.this.showStreetView(lng, lat);
		}
		
		@JavascriptInterface
		public String getGPS(){
			GeoPoint geoPoint = locationManager.getMyLocation();
			// A position set by MainActivity's location timer takes precedence over the location
			// manager's.
			if(GlobalData.locationGeoPoint != null){
				geoPoint = GlobalData.locationGeoPoint;
			}
			
			JSONObject jsonObject = new JSONObject();
			try {
				LogUtils.i("lng--"+geoPoint.getLongitudeE6()+"---lat--" + geoPoint.getLatitudeE6());
				// Values are integer microdegrees, giving output such as
				// {"lng":121473700,"lat":31230400}.
				jsonObject.put("lng", geoPoint.getLongitudeE6());
				jsonObject.put("lat", geoPoint.getLatitudeE6());
			} catch (JSONException e) {
				LogUtil.e(e.getMessage());
			}
			
			LogUtil.e(jsonObject.toString());
			return jsonObject.toString();
		}
		
	}
	
	private class VoiceRecognize implements OnVoiceRecognizeListener{

		/**
		 * For a result of say "hi", quoting yields "say \"hi\"", so the page receives the exact
		 * text as one string argument.
		 */
		@Override
		public void onSucceed(String result) {
			// quote the recognized text as a JS string literal
			webView.loadUrl("javascript:onVoiceComplete(" + JSONObject.quote(result) + ")");
		}
		
	}

}
