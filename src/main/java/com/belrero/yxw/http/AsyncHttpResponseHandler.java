package com.belrero.yxw.http;

/**
 * Callbacks of one request: onStart, onSuccess(String), onFailure(Throwable[, String]), onFinish.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
