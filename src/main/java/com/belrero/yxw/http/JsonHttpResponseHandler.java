package com.belrero.yxw.http;

/**
 * The JSON callbacks under this package's name.
 */
public class JsonHttpResponseHandler extends com.belrero.http.JsonHttpResponseHandler {
}
