// Replacement for afinal's FinalBitmap (afinal is not served): hands image loading to Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

	private FinalBitmap() {
	}

	/**
	 * Sets up the image loader with its defaults when the app has not already done so.
	 */
	public static FinalBitmap create(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return new FinalBitmap();
	}

	/**
	 * Shows loadingRes while the picture at uri loads, then the picture, or failRes when it can't be had.
	 */
	public void display(ImageView imageView, String uri, int loadingRes, int failRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingRes)
				.showImageForEmptyUri(failRes).showImageOnFail(failRes).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
