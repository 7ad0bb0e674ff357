/*
 * Shows one picture tile: a thumbnail loaded from the small-picture path and a name label. It also
 * keeps the id, full path and region name, which callers read back through the getters.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yxw.R;

import java.net.MalformedURLException;

public class SimplePicItemView extends RelativeLayout {

	private CImageView mCImageView;
	private TextView tvName;
	private Context mContext;
	private String Name, FullPath, SimplePath, RegionName, Id;

	public SimplePicItemView(Context context, String id, String name,
			String fullPath, String simplePath, String regionname) {
		super(context);
		mContext = context;
		Name = name;
		FullPath = fullPath;
		SimplePath = simplePath;
		Id = id;
		// init reads only Name and SimplePath, so RegionName can be assigned after it.
		init();
		RegionName = regionname;
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.simplepic_template,
				this, true);
		mCImageView = (CImageView) findViewById(R.id.cImageView1);
		tvName = (TextView) findViewById(R.id.tvName);
		// A failing thumbnail load is printed and swallowed, so the tile is still built with its
		// name.
		try {
			mCImageView.bindUrl(SimplePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvName.setText(Name);
	}

	public void setLoading() {
		mCImageView.setImageViewLoading();

	}

	public Bitmap getBitmap() {
		return mCImageView.getBitmap();
	}

	public void bindUrl(String url) {
		try {
			mCImageView.bindUrl(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a bundled drawable instead of an image loaded from a URL.
	 */
	public void bindUrl(int resId) {
		mCImageView.bindImageResource(resId);

	}

	public String getid() {
		return Id;
	}
	public String getRegionName(){
		return RegionName;
	}

	public String getName() {
		return Name;
	}

	public String getFullPath() {
		return FullPath;
	}

	
}
