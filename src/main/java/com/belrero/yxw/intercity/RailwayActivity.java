/*
 * Shows the railway page from a fixed web service URL in a WebView. The page is set up again in
 * onResume, so this happens each time the activity returns to the front, not only on first start.
 * The back key is passed to App.exit and consumed, so the default back handling does not run.
 * onDestroy tears the WebView down.
 */
package com.belrero.yxw.intercity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.telvalix.lxy.app.BaseActivity;

import com.belrero.yxw.R;
import com.belrero.yxw.util.WebViewFactory;
import com.belrero.yxw.webservice.WebServiceBase;
import com.belrero.yxw.widget.App;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_more)
public class RailwayActivity extends BaseActivity {
	@ViewById
	WebView webView;	
	
	@AfterViews
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void init() {
	}

	@Override
	protected void onResume() {
		String url = WebServiceBase.MORE_RAILWAY;
		WebViewFactory fWebViewFactory = new WebViewFactory();
		fWebViewFactory.init(webView, url);
		super.onResume();
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.removeAllViews();
		webView.destroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.exit(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
