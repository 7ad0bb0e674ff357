/*
 * Shows the ferry-terminal page from a fixed service URL in a WebView prepared by WebViewFactory,
 * and turns the back key into a call to App.exit.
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

/**
 * 轮渡码头
 */
@EActivity(R.layout.activity_more)
public class SteamerActivity extends BaseActivity {

	@ViewById
	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@AfterViews
	protected void init() {
		 String url = WebServiceBase.MORE_STEAMER;
		new WebViewFactory().init(webView, url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before the WebView is destroyed, after super.onDestroy has run.
		webView.removeAllViews();  
	    webView .destroy();  
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and passed to App.exit, so it never reaches
		// super.onKeyDown; all other keys do.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.exit(keyCode, event);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
