// Replacement for xUtils 2's ResponseInfo (xUtils 2 is not served): the reply of a request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
