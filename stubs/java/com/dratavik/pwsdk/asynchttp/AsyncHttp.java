// Stand-in for the parking SDK PWSDK's Java part (not served): sends a request on a background thread
// over HttpURLConnection (so the JVM's http.proxyHost setting applies) and tells the listener on the
// main thread: start, then success with the JSON reply, or failure.
package com.dratavik.pwsdk.asynchttp;

import android.os.Handler;
import android.os.Looper;

import com.dratavik.pwsdk.asynchttp.listener.AsyncHttpJsonObjectListener;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttp {
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static void execute(String tag, final HttpRequest request, final AsyncHttpJsonObjectListener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject reply = new JSONObject(send(request));
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(reply);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onFailure(e);
						}
					});
				}
			}
		}, "AsyncHttp " + tag).start();
	}

	private static String send(HttpRequest request) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(request.getRequestLine().getUri()).openConnection();
		c.setConnectTimeout(15000);
		c.setReadTimeout(15000);
		c.setRequestMethod(request.getRequestLine().getMethod());
		HttpEntity entity = request instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
		if (entity != null) {
			c.setDoOutput(true);
			if (entity.getContentType() != null) {
				c.setRequestProperty("Content-Type", entity.getContentType().getValue());
			}
			OutputStream out = c.getOutputStream();
			entity.writeTo(out);
			out.close();
		}
		if (c.getResponseCode() >= 400) {
			throw new IOException("HTTP " + c.getResponseCode());
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
