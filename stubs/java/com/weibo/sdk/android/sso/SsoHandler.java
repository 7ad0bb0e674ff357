// Stand-in for the Sina microblog SDK (a sign-in and microblog service, not rebuilt): the single sign-on helper; no sign-on app answers here, so results are ignored.
package com.weibo.sdk.android.sso;

import android.content.Intent;

public class SsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
