/*
 * Hosts the bottom-tab shell, in which a RadioGroup of four buttons drives a TabHost. Its tabs
 * embed NewMainHome, MainSelfDriveNearbyActivity, TrafficInformationActivity and
 * MineSettingActivity, and each tab is keyed by the same label string that its button carries as a
 * tag. onCreate starts push, reads screen density and starts the bus-database copy task. init
 * starts the bus-data and version checks, builds the tabs, selects the first one and starts a
 * 100-second location timer that onDestroy cancels.
 */
package com.belrero.yxw.revision;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.e511map.android.maps.GeoPoint;
import com.igexin.sdk.PushManager;
import com.tencent.map.geolocation.TencentLocation;
import com.belrero.yxw.R;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.controller.AppUpdataNotice;
import com.belrero.yxw.controller.BusDbUpdateNotice;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.task.CopyDatabaseTask;
import com.belrero.yxw.util.LocationUtil;
import com.belrero.yxw.util.StaticticsUtil;

import java.util.Timer;
import java.util.TimerTask;

public class NewMainActivity extends TabActivity {
	int serverVer;
	CheckBox checkbox;
	Context context;
	/**
	 * Static and public; assigned only in init, so it is null before init runs.
	 */
	public static TabHost tabHost;
	Timer timer;
	private float density;
	private String Main = "首页";
	private String nearBy = "附近";
	private String news = "资讯";
	private String MyInfo = "我的";
	private RadioGroup rgMain;
	private RadioButton rbMain;
	private RadioButton rbNearBy;
	private RadioButton rbNews;
	private RadioButton rbMyInfo;
	private final CopyDatabaseTask copyDatabaseTask = new CopyDatabaseTask(
			this);
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always exceed 800 ms and only show the toast.
	 */
	private long firstTime = 0;
	ImageView ivHint;
	HttpManager http = new HttpManager(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main);
		PushManager.getInstance().initialize(this.getApplicationContext());
		density = getResources().getDisplayMetrics().density;

		/**
		 * 初始化公交数据库
		 * 
		 */
		copyDatabaseTask.execute();
		/**
		 * 定位初始化
		 */
		if (LocationUtil.getInstance(this).getCurrentLocation() == null) {
			LocationUtil.getInstance(this);
		}
	}

	/**
	 * setCompoundDrawables draws within the drawable's own bounds, so each icon gets a fixed 32 by
	 * 28 dp box scaled to pixels; at density 2.0 that is 64 by 56 pixels.
	 */
	private Drawable getDrawable_2(int res) {
		Drawable drawable = getResources().getDrawable(res);
		drawable.setBounds(0, 0, (int) (32 * density), (int) (28 * density));
		return drawable;
	}

	public void init() {
		context = this;
		/**
		 * 从服务器更新公交数据库
		 */
		BusDbUpdateNotice busController = new BusDbUpdateNotice(context);
		busController.init();
		/**
		 * 从服务器更新版本
		 */
		AppUpdataNotice appUpdataController = new AppUpdataNotice(context);
		appUpdataController.init();
		tabHost = this.getTabHost();
		rgMain = (RadioGroup) this.findViewById(R.id.rgMainnew);
		rbMain = (RadioButton) this.findViewById(R.id.rbMain);
		rbNearBy = (RadioButton) this.findViewById(R.id.rbNearBy);
		rbNews = (RadioButton) this.findViewById(R.id.rbNews);
		rbMyInfo = (RadioButton) this.findViewById(R.id.rbMyInfo);
		rbMain.setTag(Main);
		rbNearBy.setTag(nearBy);
		rbNews.setTag(news);
		rbMyInfo.setTag(MyInfo);
		rgMain.setOnCheckedChangeListener(new MainCheckChangeListener());
		// The tab tag equals the button tag set above, which is what lets checkTab and
		// MainCheckChangeListener select tabs with setCurrentTabByTag.
		tabHost.addTab(tabHost.newTabSpec(Main).setIndicator(Main)
				.setContent(new Intent(this, NewMainHome.class)));
		tabHost.addTab(tabHost.newTabSpec(nearBy).setIndicator(nearBy)
				.setContent(new Intent(this, MainSelfDriveNearbyActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(news).setIndicator(news)
				.setContent(new Intent(this, TrafficInformationActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(MyInfo).setIndicator(MyInfo)
				.setContent(new Intent(this, MineSettingActivity.class)));
		Drawable shouyeDrawable = getDrawable_2(R.drawable.state_main_shouye);
		Drawable nearDrawable = getDrawable_2(R.drawable.state_main_nearby);
		Drawable newsDrawable = getDrawable_2(R.drawable.state_main_news);
		Drawable myinfoDrawable = getDrawable_2(R.drawable.state_main_myinfo);
		rbMain.setCompoundDrawables(null, shouyeDrawable, null, null);
		rbNearBy.setCompoundDrawables(null, nearDrawable, null, null);
		rbNews.setCompoundDrawables(null, newsDrawable, null, null);
		rbMyInfo.setCompoundDrawables(null, myinfoDrawable, null, null);
		tabHost.setCurrentTab(0);
		checkTab();
		// 每100秒刷新一次定位点
		timer = new Timer();
		// First run after 1 ms, then every 100 * 1000 = 100000 ms, on the Timer's own background
		// thread rather than the UI thread.
		timer.schedule(task, 1, 100 * 1000);
	}

	// new Timer events
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			locateToTencent();
		}
	};

	/*
	 * TimerTask中获取定位信息的方法，得到经纬度后保存在APP全局变量 locationGeoPoint中
	 */
	private void locateToTencent() {
		if (LocationUtil.getInstance(context).getCurrentLocation() != null) {
			TencentLocation location = LocationUtil.getInstance(context)
					.getCurrentLocation();
			// Coordinates are stored as integer millionths of a degree: a latitude of 22.5 becomes
			// 22500000, and the int cast drops digits past the sixth decimal.
			GeoPoint p = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			GlobalData.locationGeoPoint = p;
		}
	}

	private void checkTab() {
		// If checking the first child changes its state, MainCheckChangeListener also fires and
		// records a statistic; setCurrentTabByTag then selects the tab matching that button's tag.
		RadioButton rb = (RadioButton) rgMain.getChildAt(0);
		if (rb != null) {
			rb.setChecked(true);
			tabHost.setCurrentTabByTag((String) rb.getTag());
		}
	}

	private class MainCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each button id selects the tab with the same label and reports that label to
			// StaticticsUtil; any other id changes nothing.
			switch (checkedId) {
			case R.id.rbMain:
				tabHost.setCurrentTabByTag(Main);
				StaticticsUtil.staticticsForGet(NewMainActivity.this, Main);
				break;
			case R.id.rbNearBy:
				tabHost.setCurrentTabByTag(nearBy);
				StaticticsUtil.staticticsForGet(NewMainActivity.this, nearBy);
				break;
			case R.id.rbNews:
				tabHost.setCurrentTabByTag(news);
				StaticticsUtil.staticticsForGet(NewMainActivity.this, news);
				break;
			case R.id.rbMyInfo:
				tabHost.setCurrentTabByTag(MyInfo);
				StaticticsUtil.staticticsForGet(NewMainActivity.this, MyInfo);
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {

		// Releases the voice recognition client, cancels the location timer only if init created
		// it, then stops location updates.
		VoiceRecognitionClient.releaseInstance();
		if (timer != null)
			timer.cancel();
		LocationUtil.getInstance(context).stopLocation();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// Presses 500 ms apart end the process through System.exit(0); presses 900 ms apart
			// show the toast again and restart the window. Keys other than back go to
			// super.onKeyDown.
			if (secondTime - firstTime > 800) {
				Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();

				firstTime = secondTime;
				return true;
			} else {
				System.exit(0);
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
}
