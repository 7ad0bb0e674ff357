/*
 * Callback pair that delivers an asynchronous result, or a failure with an error code.
 */
package com.belrero.yxw.listener;

public interface DataListener<T> {
	public void onSuccess(T result); 
	public void onFailure(Throwable t, int errorNo, String strMsg);
}
