/*
 * Zoomable image page that defers loading. setImageUrl only records the URL and turns off scaling;
 * onLoad later fetches the image with a no-data fallback and crops it to fill. Each constructor
 * opens the progress bar.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belrero.image.ImageViewTouchBase;
import com.belrero.image.VCTouchImageView;
import com.belrero.yxw.R;
import com.belrero.yxw.common.ViewBase;

public class CctvViewpager extends VCTouchImageView implements ViewBase {
	String mUrl = "";
	Boolean isLoaded = false;
	Context mContext;

	public CctvViewpager(Context context) {
		super(context);
		super.openProgressBar();
		this.mContext = context;
	}

	public CctvViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.openProgressBar();
	}

	public CctvViewpager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.openProgressBar();
	}

	@Override
	public void setImageUrl(String url) {
		this.mUrl = url;
		this.isLoaded = true;
		super.setScaleEnabled(false);
	}

	@Override
	public void onLoad() {
		// Until setImageUrl has run, onLoad does nothing; the flag means a URL is set, not that
		// loading finished.
		if (isLoaded) {
			super.setImageUrl(mUrl, R.drawable.img_nodata);
			// If the inner view is null, the display type is left unchanged.
			if (getImageView() != null) {
				getImageView().setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_CROP);
			}
		}
	}

}
