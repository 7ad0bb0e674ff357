package com.belrero.http;

/**
 * The same form fields under this package's name.
 */
public class RequestParams extends com.belrero.yxw.http.RequestParams {
}
