package com.belrero.http;

/**
 * The same callbacks under this package's name.
 */
public class AsyncHttpResponseHandler extends com.belrero.yxw.http.AsyncHttpResponseHandler {
}
