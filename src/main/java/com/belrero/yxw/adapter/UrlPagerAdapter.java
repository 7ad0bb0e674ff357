package com.belrero.yxw.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrero.yxw.R;
import com.belrero.yxw.widget.GalleryViewPager;
import com.belrero.yxw.widget.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of zoomable pictures, one per address; the page shown becomes the pager's current view,
 * so a zoomed picture keeps its swipes.
 */
public class UrlPagerAdapter extends PagerAdapter {
	private final Context context;
	private final List<String> urls;

	public UrlPagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView image = new TouchImageView(context);
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnFail(R.drawable.img_nodata).showImageOnLoading(R.drawable.img_loading).build();
		ImageLoader.getInstance().displayImage(urls.get(position), image, options);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = (TouchImageView) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
