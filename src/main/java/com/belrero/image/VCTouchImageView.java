package com.belrero.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A zoomable picture loaded from a URL, with a spinner (once opened) while it loads.
 */
public class VCTouchImageView extends FrameLayout {
	private final ImageViewTouchBase imageView;
	private final ProgressBar progressBar;
	private boolean showProgress;

	public VCTouchImageView(Context context) {
		this(context, null);
	}

	public VCTouchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VCTouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imageView = new ImageViewTouchBase(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public ImageViewTouchBase getImageView() {
		return imageView;
	}

	public void setScaleEnabled(boolean enabled) {
		imageView.setScaleEnabled(enabled);
	}

	/**
	 * Shows a spinner over the picture while it loads.
	 */
	public void openProgressBar() {
		showProgress = true;
	}

	public void setImageUrl(String url) {
		setImageUrl(url, 0);
	}

	/**
	 * Loads the picture at url; failRes (when not 0) is shown if it can't be had.
	 */
	public void setImageUrl(String url, final int failRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(failRes).showImageForEmptyUri(failRes).build();
		ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}
}
