// Replacement for xUtils 2's HttpHandler (xUtils 2 is not served): stands for a request that HttpUtils started.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
