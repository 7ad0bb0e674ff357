package com.belrero.yxw;

import android.os.Bundle;

import com.belrero.yxw.revision.OtherDetailActivity;
import com.belrero.yxw.webservice.WebServiceBase;

import org.androidannotations.annotations.EActivity;

/**
 * 更多 (the tab-host home's tab): the web page at WebServiceBase.MORE with the page's host bridge,
 * as the other services' pages have it.
 */
@EActivity
public class MoreActivity extends OtherDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", WebServiceBase.MORE);
		getIntent().putExtra("title", getString(R.string.more));
		super.onCreate(savedInstanceState);
	}
}
