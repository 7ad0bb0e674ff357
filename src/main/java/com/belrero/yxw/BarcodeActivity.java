package com.belrero.yxw;

import android.os.Bundle;
import android.view.View;

import com.belrero.yxw.common.BaseActivity;

/**
 * 二维码 (the settings' row): the picture of the app's download link for a friend to scan.
 */
public class BarcodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.barcode);
		setTitle("扫描二维码下载");
		btnRight.setVisibility(View.INVISIBLE);
	}
}
