/*
 * Shows a web page whose url and title come from the launching intent. It gives that page a
 * JavaScript object named hostService that returns the app version and current location and can
 * start an update prompt. The WebView is loaded in init, reloaded on each resume and destroyed in
 * onDestroy.
 */
package com.belrero.yxw.revision;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.telvalix.lxy.util.LogUtil;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.R;
import com.belrero.yxw.controller.AppUpdataFromMoreNotice;
import com.belrero.yxw.controller.AppUpdataNotice;
import com.belrero.yxw.manager.LocationManager;
import com.belrero.yxw.util.WebViewFactory;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.BaseTitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherDetailActivity extends BaseTitleActivity {
	WebView webView;
	String url;
	String title;
	LocationManager locationManager = LocationManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		setTitle(title);
		init();
	}

	protected void init() {
		webView = (WebView) findViewById(R.id.webView);
		webView.addJavascriptInterface(new MoreJavascriptInterface(), "hostService");
		new WebViewFactory().init(webView, url);
	}

	/**
	 * Runs after onCreate as well, so on first display the page is initialized by both init and
	 * here.
	 */
	@Override
	protected void onResume() {
		new WebViewFactory().init(webView, url);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before the WebView is destroyed.
		webView.removeAllViews();
		webView.destroy();
	}

	private class MoreJavascriptInterface {
		@JavascriptInterface
		public void update() {
			// Starts an update only when an update result has already been stored.
			if (AppUpdataNotice.appUpdataResult != null) {
				new AppUpdataFromMoreNotice(getParent()).update(AppUpdataNotice.appUpdataResult);
			}
		}

		@JavascriptInterface
		public String getVersion() {
			return App.getVersionName();
		}

		@JavascriptInterface
		public String getGPS() {
			// Returns JSON whose lng and lat are E6 integers, e.g.
			// {"lng":121473701,"lat":31230416}. A failed put is only logged, and whatever was
			// built is still returned.
			GeoPoint geoPoint = locationManager.getMyLocation();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("lng", geoPoint.getLongitudeE6());
				jsonObject.put("lat", geoPoint.getLatitudeE6());
			} catch (JSONException e) {
				LogUtil.e(e.getMessage());
			}
			LogUtil.e(jsonObject.toString());
			return jsonObject.toString();
		}
	}
}
