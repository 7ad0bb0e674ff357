// Stand-in for the Sina microblog SDK (a sign-in and microblog service, not rebuilt): told how a sign-in went.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onCancel();

	void onWeiboException(WeiboException e);
}
