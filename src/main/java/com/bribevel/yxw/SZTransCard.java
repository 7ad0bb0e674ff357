package com.bribevel.yxw;

import android.os.Bundle;

import com.belrero.yxw.revision.OtherDetailActivity;

/**
 * 深圳通 (the home grid): the transport card's web page, as the other services list opens it.
 */
public class SZTransCard extends OtherDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", "http://transit-info.example/more/深圳通/DefaultWeb.aspx");
		getIntent().putExtra("title", "深圳通");
		super.onCreate(savedInstanceState);
	}
}
