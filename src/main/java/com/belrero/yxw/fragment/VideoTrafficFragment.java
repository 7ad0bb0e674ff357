/*
 * Shows one traffic camera's image and name on a pager page, loading the image from its URL
 * through ImageLoadUtil; the data given to setData is read once, when the view is built.
 */
package com.belrero.yxw.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.util.ImageLoadUtil;

public class VideoTrafficFragment extends Fragment {

	private ImageLoadUtil imageUtie;
	TrafficImage cctvs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader is built here, so onCreate must run before onCreateView uses it.
		imageUtie = new ImageLoadUtil(getActivity());
	}

	/**
	 * Must be called before the view is created; otherwise onCreateView leaves the image and name
	 * empty.
	 */
	public void setData(TrafficImage cctvs) {
		this.cctvs = cctvs;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.pager_item_video_traffic,
				container, false);
		ImageView image = (ImageView) view.findViewById(R.id.imag_loading);
		TextView tv_name = (TextView) view.findViewById(R.id.traffic_name);
		if (cctvs != null) {
			imageUtie.displayImage(image, cctvs.getIphoneURL());
			tv_name.setText(cctvs.getCameraName());
		}
		return view;
	}

}
