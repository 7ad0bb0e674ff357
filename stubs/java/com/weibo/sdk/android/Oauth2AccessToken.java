// Stand-in for the Sina microblog SDK (a sign-in and microblog service, not rebuilt): a sign-in token and when it ends.
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private final String token;
	private final long expiresTime;

	/** expiresIn: seconds from now. */
	public Oauth2AccessToken(String token, String expiresIn) {
		this(token, System.currentTimeMillis() + parse(expiresIn) * 1000);
	}

	public Oauth2AccessToken(String token, long expiresTime) {
		this.token = token;
		this.expiresTime = expiresTime;
	}

	private static long parse(String seconds) {
		try {
			return Long.parseLong(seconds);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public boolean isSessionValid() {
		return token != null && !token.isEmpty() && System.currentTimeMillis() < expiresTime;
	}
}
