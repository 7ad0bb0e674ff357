package com.belrero.yxw.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets a web view up to show a page in the app: scripts on, links opening in the same view.
 */
public class WebViewFactory {

	public void init(WebView webView, String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
