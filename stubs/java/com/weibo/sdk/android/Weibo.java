// Stand-in for the Sina microblog SDK (a sign-in and microblog service, not rebuilt): the sign-in. No microblog server can be had, so authorize reports an error to its listener.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Weibo {
	public static boolean isWifi;
	private static Weibo instance;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void authorize(Context context, final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new WeiboDialogError("microblog sign-in is not available"));
			}
		});
	}
}
