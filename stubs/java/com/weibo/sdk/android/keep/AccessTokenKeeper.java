// Stand-in for the Sina microblog SDK (a sign-in and microblog service, not rebuilt): keeps the sign-in token in the app's preferences.
package com.weibo.sdk.android.keep;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class AccessTokenKeeper {
	private static final String PREFS = "com_weibo_sdk_android";

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("token", token.getToken())
				.putLong("expiresTime", token.getExpiresTime()).commit();
	}

	/** An invalid token when none is kept. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return new Oauth2AccessToken(p.getString("token", ""), p.getLong("expiresTime", 0));
	}
}
