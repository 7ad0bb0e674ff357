/*
 * Debounces WebView zoom changes. The first scale change schedules the page's recalculateWidth()
 * script 100 ms later, and further changes are ignored until that run clears the pending flag.
 */
package com.belrero.yxw.util;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
	boolean scaleChangedRunnablePending = false;
	@Override
	public void onScaleChanged(final WebView webView, float oldScale, float newScale) {
            if (!scaleChangedRunnablePending) {
                scaleChangedRunnablePending = true;
                webView.postDelayed(new Runnable() {
                        @SuppressLint("NewApi")
						@Override
                        public void run() {
                                webView.evaluateJavascript("recalculateWidth();", null);
                                // The flag is cleared only after the script call, so the next zoom
                                // schedules a fresh run.
                                scaleChangedRunnablePending = false;
                        }                        
                }, 100);
            }
	}

}
