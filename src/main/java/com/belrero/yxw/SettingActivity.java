/*
 * A settings screen that shows five fixed entries in a rounded list and sends each tap, by its
 * position, to feedback, a share chooser, the terms page, the about page or an update check.
 * onCreate loads the layout, then fills dataList1, binds it through a SimpleAdapter and attaches
 * listener1; setData must run before setAdapter because the adapter reads dataList1. A separate
 * llSt area opens a barcode screen. Analytics calls mark creation, pause and resume.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.CheckUpdate;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.widget.CornerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统设置页面，建议、分享、条款、关于、检测版本
 */
public class SettingActivity extends BaseActivity {
	LinearLayout llSt;
	CornerListView cornerListView1;
	ArrayList<Map<String, String>> dataList1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.setting);
		btnRight.setVisibility(View.INVISIBLE);
		setTitle("系统设置");
		MobclickAgent.onEvent(this, "setting");
		llSt=(LinearLayout)findViewById(R.id.llSt);
		llSt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, BarcodeActivity.class);
				startActivity(intent);
				
			}
			
		});
		 // If wiring the list throws, the error is logged and a toast is shown, and the screen
		 // stays open with the list not filled.
		 try {
			 cornerListView1 = (CornerListView) findViewById(R.id.cornerListView1);
			 setData();
			 setAdapter();
			 cornerListView1.setOnItemClickListener(listener1);
		} catch (Exception ex) {
			Log.e("综合设置加载控件失败", ex.getMessage());
			DialogHelper.showTost(this, "加载控件失败");
		}
	}
	/**
	 * The order of entries fixes the positions handled in listener1: adding an entry at index 1
	 * would move "服务条款" to position 3, and a tap on it would open the about page instead.
	 */
	private void setData() {
		dataList1 = new ArrayList<Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("text", "意见反馈");
			dataList1.add(map);
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("text", "推荐应用");
			dataList1.add(map1);
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("text", "服务条款");
			dataList1.add(map2);
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("text", "关于我们");
			dataList1.add(map3);
			Map<String, String> map4 = new HashMap<String, String>();
			map4.put("text", "新版本检测");
			dataList1.add(map4);
	}

	/**
	 * Each map's "text" value is shown in the R.id.tvitem view of a setting_row row.
	 */
	private void setAdapter() {
		SimpleAdapter adapter1 = new SimpleAdapter(getApplicationContext(),
				dataList1, R.layout.setting_row, new String[] { "text" },
				new int[] { R.id.tvitem });
		cornerListView1.setAdapter(adapter1);
	}
	/**
	 * 列表点击事件
	 */
	AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			// The case numbers match the indexes set in setData, so the two must change together.
			switch (position) {
			case 0:
				gotoActivity(FeedBackActivity.class);
				break;
			case 1:
				final Intent weibo = new Intent(Intent.ACTION_SEND);
				weibo.setType("text/plain");
				weibo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				weibo.putExtra(Intent.EXTRA_TEXT, getResources().getString(
						R.string.msg));
				startActivity(Intent.createChooser(weibo, "推荐应用给好友"));
				break;
			case 2:
				Intent intent = new Intent(SettingActivity.this, TermActivity.class);
				intent.putExtra("tag", "setting");
				startActivity(intent);
				break;
			case 3:
				gotoActivity(AboutActivity.class);
				break;
			case 4:
				ConnectivityManager cwjManager = (ConnectivityManager) SettingActivity.this
						.getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo info = cwjManager.getActiveNetworkInfo();
				// The update check runs only when there is an active, available network; otherwise
				// a short toast reports no connection.
				if (info != null && info.isAvailable()) {
					try {
						// The installed version code of this package is handed to CheckUpdate for
						// comparison; if the package info lookup throws, the stack trace is
						// printed and nothing else happens.
						int versionCode = getPackageManager().getPackageInfo(
								"com.belrero.yxw", 0).versionCode;
						new CheckUpdate(SettingActivity.this, versionCode,
								true, true, false).check();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(SettingActivity.this, "无互联网连接", 0)
							.show();
				}
				break;
			default:
				break;
			}

		}

	};
	private void gotoActivity(Class<?> activity)
	{
		Intent intent=new Intent(this,activity);
		startActivity(intent);
	}
	@Override
	public void onLeftBtnClick() {
		super.onLeftBtnClick();
		goBack();
	}


	 @Override
	  protected void onPause() 
	  {
	    	super.onPause();
	    	MobclickAgent.onPause(this);
	  }

	    @Override
	  protected void onResume() {
	    	super.onResume();
	    	MobclickAgent.onResume(this);
	  }
	   
}
