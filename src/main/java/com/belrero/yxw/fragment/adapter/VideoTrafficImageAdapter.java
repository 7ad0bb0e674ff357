/*
 * ViewPager adapter with one page per TrafficImage; each page is inflated when requested and shows
 * the camera picture loaded from its iPhone URL along with the camera name. The page view itself
 * is the key object: instantiateItem returns it, isViewFromObject compares by identity, and
 * destroyItem removes that same view from the container. Taps on the picture or on the page only
 * show toasts.
 */
package com.belrero.yxw.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivia.framework.utils.ToastUtil;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.util.ImageLoadUtil;

import java.util.List;

public class VideoTrafficImageAdapter extends PagerAdapter {

	private List<TrafficImage> cctvs;
	private Context mContext;
	private LayoutInflater minflater;
	private ImageLoadUtil imageUtil;

	public VideoTrafficImageAdapter(Context context, List<TrafficImage> cctvs) {
		super();
		this.cctvs = cctvs;
		this.mContext = context;
		minflater = LayoutInflater.from(mContext);
		imageUtil = new ImageLoadUtil(context);

	}

	@Override
	public int getCount() {
		// The list is kept by reference, so the caller's changes to it affect the page count.
		return cctvs.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		LogUtils.i("isViewFromObject---" + (arg0 == arg1));
		// Identity match works because instantiateItem returns the page view as its key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = null;
		view = minflater.inflate(R.layout.pager_item_video_traffic, container,
				false);
		ImageView image = (ImageView) view.findViewById(R.id.imag_loading);
		TextView tv_name = (TextView) view.findViewById(R.id.traffic_name);
		TrafficImage cc = cctvs.get(position);
		imageUtil.displayImage(image, cc.getIphoneURL());
		tv_name.setText(cc.getCameraName());
		// Taps on the picture go to this listener, and taps elsewhere on the page go to the page
		// listener below.
		image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.toastLong(mContext, "点击了image");
			}
		});
		
		LogUtils.i("instantiateItem---刷新");
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtil.toastLong(mContext, "点击了view");
			}
		});
		
		return view;
	}
}
