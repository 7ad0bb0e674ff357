// Stand-in for the Sina microblog SDK (a sign-in and microblog service, not rebuilt): a failed sign-in.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {

	public WeiboDialogError(String message) {
		super(message);
	}
}
