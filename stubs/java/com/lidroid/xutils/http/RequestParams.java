// Replacement for xUtils 2's RequestParams (xUtils 2 is not served): the form fields of a post.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
	private final StringBuilder body = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		try {
			body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The fields as an application/x-www-form-urlencoded body.
	 */
	public String getBody() {
		return body.toString();
	}
}
