/*
 * Shows the about screen: it loads the about layout into the base frame, titles it, hides the base
 * bar's right button, registers itself with the SysApplication singleton and fills the version and
 * update-time labels from SystemUtil.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.SysApplication;
import com.belrero.yxw.util.SystemUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	ListView lvApp;
	ImageButton imgDownLoad;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.about);
		setTitle("关于我们");
		this.btnRight.setVisibility(View.INVISIBLE);
		// Adds this activity to the list kept by the SysApplication singleton.
		SysApplication.getInstance().addActivity(this);
		TextView tvVersion = (TextView)findViewById(R.id.tvVersion);
		TextView tvUpdate = (TextView)findViewById(R.id.tvUpdate);
		tvVersion.setText(SystemUtil.getAppVersionName(this));
		tvUpdate.setText(SystemUtil.getAppUpdateTime(this));
	}

	@Override
	public void onClick(View v) {
	}
	
	public void listViewClickListener() {
		// A row tap only shows a short toast; no download is started here.
		lvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Toast.makeText(getApplicationContext(), "正在下载中...", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
}
