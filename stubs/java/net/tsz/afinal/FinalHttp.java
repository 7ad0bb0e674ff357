// Replacement for afinal's FinalHttp (afinal is not served): sends GET and form POST requests over HttpURLConnection.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each request runs on a pool thread; its reply body (UTF-8) or its failure goes to the callback on
 * the main thread.
 */
public class FinalHttp {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private volatile int timeout = 30000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(String url, AjaxCallBack<String> callBack) {
		get(url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(params == null ? url : url + (url.contains("?") ? "&" : "?") + params.getParamString(), null, callBack);
	}

	/**
	 * Posts the params as an application/x-www-form-urlencoded form.
	 */
	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(url, params == null ? "" : params.getParamString(), callBack);
	}

	private void send(final String target, final String form, final AjaxCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					if (form != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						conn.getOutputStream().write(form.getBytes("UTF-8"));
						conn.getOutputStream().close();
					}
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					final String text = body.toString("UTF-8");
					if (status >= 400) {
						fail(main, callBack, new IOException("HTTP " + status), status, text);
					} else {
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(text);
							}
						});
					}
				} catch (IOException e) {
					fail(main, callBack, e, status, e.getMessage());
				}
			}
		});
	}

	private static void fail(Handler main, final AjaxCallBack<String> callBack, final Throwable t, final int status,
			final String msg) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, status, msg);
			}
		});
	}
}
