package com.belrero.yxw.http;

/**
 * Form fields of a request.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
