package com.belrero.yxw.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.belrero.yxw.common.BitmapCache;
import com.belrero.yxw.common.ImageCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the network in the background, keeping them in the shared BitmapCache.
 */
public class AsyncImageLoader {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The cached picture at once; else null, and the callback gets the picture (null when it can't be
	 * had) on the main thread once it has loaded.
	 */
	public Bitmap loadBitmap(final String imageUrl, final ImageCallback callback) {
		Bitmap cached = BitmapCache.getInstance().getBitmap(imageUrl);
		if (cached != null) {
			return cached;
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					// left null
				}
				if (bitmap != null) {
					BitmapCache.getInstance().addBitmap(bitmap, imageUrl);
				}
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(loaded, imageUrl);
					}
				});
			}
		});
		return null;
	}
}
