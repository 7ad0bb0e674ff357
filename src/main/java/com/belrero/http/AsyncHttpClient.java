package com.belrero.http;

/**
 * The same client under this package's name.
 */
public class AsyncHttpClient extends com.belrero.yxw.http.AsyncHttpClient {
}
