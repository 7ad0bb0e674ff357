/*
 * Shows a web page passed in the intent, with a title chosen by the type extra. Types 1 to 3 set
 * one of three titles, type 4 hides the title bar, and other values leave it unchanged. Without a
 * url extra nothing is loaded. The WebView is torn down in onDestroy, after the base class runs.
 */
package com.belrero.yxw.intercity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.belrero.yxw.R;
import com.belrero.yxw.util.WebViewFactory;
import com.belrero.yxw.widget.BaseTitleActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_more)
public class AviationActivity extends BaseTitleActivity{
	@ViewById
	WebView webView;
	
	@AfterViews
	@SuppressLint("SetJavaScriptEnabled")
	protected void init() {
		type = getIntent().getIntExtra("type", 0);
		if (type==1) {
			setTitle("航班查询");
		}
		if (type==2) {
			setTitle("航班动态");
		}
		if (type==3) {
			setTitle("机场攻略");
		}
		if (type==4) {
			setTitleVisibility(View.GONE);
		}
		url = getIntent().getStringExtra("url");
		if (url!=null) {
			new WebViewFactory().init(webView, url);
			webView.setInitialScale(80);
		}
	}
	
	private String url;
	/**
	 * 元素点击类型
	 */
	private int type;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.removeAllViews();
		webView.destroy();
	}
	
}
