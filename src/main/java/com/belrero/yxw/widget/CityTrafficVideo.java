package com.belrero.yxw.widget;

import android.os.Bundle;

import com.belrero.yxw.HighwayInfoBaseActivity;
import com.belrero.yxw.R;

/**
 * A highway camera's live picture: extra "URL" is the picture, "spd_name" the camera's name shown
 * as the title.
 */
public class CityTrafficVideo extends HighwayInfoBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.citytrafficvideo);
		setTitle(getIntent().getStringExtra("spd_name"));
		CImageView picture = (CImageView) findViewById(R.id.imgCamera);
		try {
			picture.bindUrl(getIntent().getStringExtra("URL"));
		} catch (Exception e) {
			picture.bindImageResource(R.drawable.nodata);
		}
	}
}
