// Stand-in for the Sina microblog SDK (a sign-in and microblog service, not rebuilt): receives an API reply.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
