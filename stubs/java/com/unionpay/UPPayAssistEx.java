// Stand-in for the UnionPay payment plug-in (a payment service, not rebuilt): it answers unpaid. The
// paying activity gets onActivityResult with pay_result "cancel", unless a test has called
// setPayResult for this one payment.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
	/** The request code the plug-in answers with. */
	public static final int REQUEST_CODE = 10;

	private static String nextResult = "cancel";

	/** For tests only: the pay_result of the next payment ("success", "fail" or "cancel"). */
	public static synchronized void setPayResult(String result) {
		nextResult = result;
	}

	/** Returns 0: the plug-in is there. */
	public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		final String result;
		synchronized (UPPayAssistEx.class) {
			result = nextResult;
			nextResult = "cancel";
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent().putExtra("pay_result", result);
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return 0;
	}
}
