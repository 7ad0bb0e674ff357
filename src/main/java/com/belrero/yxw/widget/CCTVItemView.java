/*
 * Shows one camera row: the constructor inflates the given layout into this view and finds its
 * CImageView, then loadData stores the TrafficImage and binds its image URL to that view, and the
 * getters read the stored item.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.TrafficImage;

import java.io.IOException;
import java.net.MalformedURLException;

public class CCTVItemView extends RelativeLayout {

	private CImageView cImageView;

	private boolean isFavourite;

	private int resId = 0;

	private final Context mContext;
	private TrafficImage mCctvMDL;

	public CCTVItemView(Context context, int resId) {
		super(context);
		this.mContext = context;
		this.resId = resId;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(resId, this, true);
		cImageView = (CImageView) findViewById(R.id.cimgCCTV);
	}

	public boolean getFav() {
		return false;
	}

	public void setFav(boolean t) {
	}

	/**
	 * Throws NullPointerException until loadData has stored an item.
	 */
	public String getName() {
		return mCctvMDL.getCameraName();
	}

	public String getCCTVId() {
		return mCctvMDL.getCameraId();
	}

	public TrafficImage getCCTV() {
		return mCctvMDL;
	}

	public void loadData(TrafficImage cctv) {
		mCctvMDL = cctv;
		try {
			// The item is stored before binding, so a failed bind still leaves the getters
			// working.
			cImageView.bindUrl(cctv.getIphoneURL());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
