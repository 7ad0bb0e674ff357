/*
 * Opens the URL from the "url" intent extra in a WebView under a fixed coach-station navigation
 * title, and removes and destroys that WebView in onDestroy.
 */
package com.belrero.yxw.intercity;

import android.os.Bundle;
import android.webkit.WebView;

import com.belrero.yxw.R;
import com.belrero.yxw.util.WebViewFactory;
import com.belrero.yxw.widget.BaseTitleActivity;

public class StreetViewWebActivity extends BaseTitleActivity{
	private WebView wvStreetView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.web_street_view);
		wvStreetView=(WebView)findViewById(R.id.wvStreetView);
		// A missing extra yields null, which is passed straight to WebViewFactory.
		String url=this.getIntent().getStringExtra("url");
		this.setTitle("客运站实景导航");
		new WebViewFactory().init(wvStreetView, url);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		wvStreetView.removeAllViews();
		wvStreetView.destroy();
	}

}
