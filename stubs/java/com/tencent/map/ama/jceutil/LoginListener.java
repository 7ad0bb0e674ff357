// Stand-in for the Tencent map SDK's JCE request helper (not served): told how a sign-in went.
package com.tencent.map.ama.jceutil;

import android.graphics.Bitmap;

public interface LoginListener {

	void onFailed(int error);

	void onSuccess(Account account);

	void onVerificationCode(Bitmap code);
}
