/*
 * Shows the HTML detail of a car park, passed in the "park_detail" intent extra, in a WebView with
 * JavaScript enabled. initView must run before initData because loading the page needs the
 * WebView.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.belrero.yxw.widget.BaseTitleActivity;

public class ParkDetailActivity extends BaseTitleActivity {

	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_detail);
		setTitle("停车场详情");

		initView();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		wv = (WebView) findViewById(R.id.webView1);
		wv.getSettings().setJavaScriptEnabled(true);

	}

	private void initData() {
		Intent intent = getIntent();
		// Without this extra, the WebView stays blank.
		if (intent != null && intent.hasExtra("park_detail")) {
			String detail = intent.getStringExtra("park_detail");
			// 加载html内容
			wv.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
		}

	}
}
