// Stand-in for the Sina microblog SDK (a microblog service, not rebuilt): a user's timeline, asked of
// API_SERVER/statuses/user_timeline.json on a background thread; the reply body goes to the listener.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class StatusesAPI extends WeiboAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void userTimeline(String screenName, long sinceId, long maxId, int count, int page, boolean baseApp,
			FEATURE feature, boolean trimUser, final RequestListener listener) {
		final String url;
		try {
			url = API_SERVER + "/statuses/user_timeline.json?access_token=" + URLEncoder.encode(accessToken.getToken(), "UTF-8")
					+ "&screen_name=" + URLEncoder.encode(screenName, "UTF-8") + "&since_id=" + sinceId + "&max_id=" + maxId
					+ "&count=" + count + "&page=" + page + "&feature=" + feature.ordinal();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					int code = c.getResponseCode();
					InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					if (code < 400) {
						listener.onComplete(body.toString("UTF-8"));
					} else {
						listener.onError(new WeiboException(body.toString("UTF-8")));
					}
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}).start();
	}
}
