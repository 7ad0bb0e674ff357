// Replacement for afinal's AjaxCallBack (afinal is not served): callbacks of one FinalHttp request.
package net.tsz.afinal.http;

/**
 * onStart on the calling thread, then onSuccess or onFailure on the main thread.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	/**
	 * errorNo is the HTTP status, or 0 when no reply came.
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
