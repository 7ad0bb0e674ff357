package com.belrero.yxw.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks a picture from the device's gallery.
 */
public class ImageUtil {
	/** The request code the gallery's answer comes back with. */
	public static final int CHOOSE_PICTURE = 5002;

	public static void openLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, CHOOSE_PICTURE);
	}

	/**
	 * The file path of a picked picture: the media store's path for a content: uri, else the uri's
	 * own path.
	 */
	public static String getPath(Uri uri, Activity activity) {
		if ("content".equals(uri.getScheme())) {
			Cursor c = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						return c.getString(0);
					}
				} finally {
					c.close();
				}
			}
		}
		return uri.getPath();
	}

	public static File getRealPath(String path) {
		return new File(path);
	}
}
