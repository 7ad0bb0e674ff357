package com.talvirio.android.hightway.activity;

import android.app.Activity;
import android.os.Bundle;

import com.talvirio.android.hightway.util.UtilProgress;
import com.talvirio.android.hightway.widget.ViewGaoSuLuKuang;

/**
 * 全省高速路况: the province's highways (ViewGaoSuLuKuang) with the events the speedway service
 * reports on each; a road opens its details.
 */
public class ActivityHome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGaoSuLuKuang roads = new ViewGaoSuLuKuang(this) {
		};
		setContentView(roads);
		UtilProgress.getInstance(this).showProgressDialog("正在加载路况...");
		roads.loadSoapData();
	}
}
