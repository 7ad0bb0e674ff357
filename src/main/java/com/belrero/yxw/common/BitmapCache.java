/*
 * Process-wide cache of bitmaps keyed by URL, held through soft references so the garbage
 * collector can reclaim them. containsKey can report true for a reclaimed entry, so callers should
 * rely on getBitmap returning null.
 */
package com.belrero.yxw.common;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache {
	static private BitmapCache cache;
	private Hashtable<String, SoftReference<Bitmap>> hashRefs;

	private BitmapCache() {
		hashRefs = new Hashtable<String, SoftReference<Bitmap>>();
	}

	public boolean containsKey(String url) {
		return hashRefs.containsKey(url);
	}

	static public BitmapCache getInstance() {
		if (cache == null) {
			cache = new BitmapCache();
		}
		return cache;
	}

	public void addBitmap(Bitmap bmp, String url) {
		SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bmp);
		hashRefs.put(url, ref);
	}

	public Bitmap getBitmap(String url) {
		Bitmap bmp = null;
		// A reclaimed entry is removed here and null is returned, so the caller reloads the bitmap
		// and calls addBitmap again.
		if (hashRefs.containsKey(url)) {
			SoftReference<Bitmap> ref = hashRefs.get(url);
			bmp = ref.get();
			if (bmp == null) {
				hashRefs.remove(url);
			}
		}
		return bmp;
	}

	public void clearCache() {
		hashRefs.clear();
		// Requests collection and finalization so the dropped bitmaps can be freed sooner; the
		// runtime may ignore the request.
		System.gc();
		System.runFinalization();
	}
}
