package com.belrero.yxw;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.belrero.yxw.common.Constants;
import com.belrero.yxw.widget.CImageView;

import java.io.IOException;

/**
 * A microblog picture full screen: the first address of the IMAGES_URL extra.
 */
public class LoadURLImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CImageView image = new CImageView(this);
		setContentView(image);
		try {
			image.bindUrl(getIntent().getStringArrayExtra(Constants.IMAGES_URL)[0]);
		} catch (IOException e) {
			Log.e("LoadURLImageActivity", "" + e);
		}
	}
}
