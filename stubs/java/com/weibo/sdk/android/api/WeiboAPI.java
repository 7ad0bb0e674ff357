// Stand-in for the Sina microblog SDK (a sign-in and microblog service, not rebuilt): the base of the API calls, with the signed-in token.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;

public abstract class WeiboAPI {
	/** The microblog API; the JVM's http.proxyHost setting points it at the replacement server. */
	protected static final String API_SERVER = "http://api.weibo.example/2";

	public enum FEATURE {
		ALL, ORIGINAL, PICTURE, VIDEO, MUSICE
	}

	protected final Oauth2AccessToken accessToken;

	protected WeiboAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
