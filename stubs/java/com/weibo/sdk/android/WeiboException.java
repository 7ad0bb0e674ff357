// Stand-in for the Sina microblog SDK (a sign-in and microblog service, not rebuilt): a failed call.
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
