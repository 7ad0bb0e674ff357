/*
 * Hosts six tab screens in a TabActivity and switches them from a RadioGroup whose button order
 * can be rearranged from a stored menu order. onCreate loads the tab names, which also serve as
 * tab tags and radio button tags, and starts the database copy task. init then registers the
 * broadcast receiver, adds the tabs, reorders the buttons, checks the first one and starts a timer
 * that copies the Tencent location into GlobalData. Checking a button switches the tab by tag,
 * records a statistic and restyles the buttons, and broadcasts and new intents switch tabs by
 * checking buttons. The name strings must be loaded before init, because every tag lookup compares
 * against them.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.belrero.yxw.bean.MenuOrder;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.controller.AppUpdataNotice;
import com.belrero.yxw.controller.BusDbUpdateNotice;
import com.belrero.yxw.manager.BaseDbManager;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.task.CopyDatabaseTask;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.LocationUtil;
import com.belrero.yxw.util.StaticticsUtil;
import com.belrero.yxw.util.StringUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "Override", "SdCardPath" })
public class MainActivity extends TabActivity {

	private final CopyDatabaseTask copyDatabaseTask = new CopyDatabaseTask(this);
	// Filled by initResource from string resources; each string is at once the tab spec tag, the
	// indicator text and the radio button tag, so switching, reordering and statistics all key on
	// these values.
	private String selfDrive, bus, intercity, callTaxi, more, chunyun;
	// Static, so a single reference is shared across instances and replaced each time init runs.
	public static TabHost tabHost;
	private float density;
	
	private RadioGroup rgMain;
	private RadioButton rbSelfDrive;
	private RadioButton rbBus;
	private RadioButton rbIntercity;
	private RadioButton rbCallTaxi;
	private RadioButton rbMore;
	private RadioButton rbchunyun;

	// Time in milliseconds of the back press that last showed the exit toast; 0 means there has
	// been none yet.
	private long firstTime = 0;
	ImageView ivHint;
	Context context;
	CheckBox checkbox;
	int serverVer;
	HttpManager http = new HttpManager(this);
	Timer timer;
	private BaseDbManager baseDbManager = new BaseDbManager();

	// Runs on the Timer's own thread, not the UI thread, so it only writes GlobalData and never
	// touches views.
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			locateToTencent();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PushManager.getInstance().initialize(this.getApplicationContext());
		density = getResources().getDisplayMetrics().density;
		initResource();

		// The bus tab checks for the xbusdb.db database file and refuses to open until that file
		// exists.
		copyDatabaseTask.execute();
		
		if (LocationUtil.getInstance(this).getCurrentLocation() == null) {
			LocationUtil.getInstance(this);
		}
		
	}

	// Bounds must be set because setCompoundDrawables draws with the drawable's own bounds; at
	// density 2.0 the size is 76 by 67 pixels (32*2*1.2=76.8 and 28*2*1.2=67.2, truncated by the
	// int cast).
	private Drawable getDrawable_2(int id) {
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, (int) (32 * density * 1.2),
				(int) (28 * density * 1.2));
		return drawable;
	}

	// Needs initResource to have run first, since the tags and tab specs come from the name
	// fields, and it must run before onDestroy, which unregisters the receiver registered here.
	public void init() {
		context = this;
		new BusDbUpdateNotice(context).init();
		new AppUpdataNotice(context).init();

		registerBoradcastReceiver();
		tabHost = getTabHost();
		rgMain = (RadioGroup) findViewById(R.id.rgMain);
		rbSelfDrive = (RadioButton) findViewById(R.id.rbSelfDrive);
		rbBus = (RadioButton) findViewById(R.id.rbBus);
		rbIntercity = (RadioButton) findViewById(R.id.rbIntercity);
		rbCallTaxi = (RadioButton) findViewById(R.id.rbCallTaxi);
		rbMore = (RadioButton) findViewById(R.id.rbMore);
		rbchunyun=(RadioButton)findViewById(R.id.rbchunyun); 

		rbSelfDrive.setTag(selfDrive);
		rbBus.setTag(bus);
		rbCallTaxi.setTag(callTaxi);
		rbIntercity.setTag(intercity);
		rbMore.setTag(more);
		rbchunyun.setTag(chunyun);

		rgMain.setOnCheckedChangeListener(new MainCheckChangeListener());

		// Tabs are added in the order bus, self-drive, intercity, call taxi, more, chunyun, and
		// the numeric setCurrentTab calls elsewhere index into this order, so index 0 is bus and
		// index 3 is call taxi.
		tabHost.addTab(tabHost
				.newTabSpec(bus)
				.setIndicator(bus)
				.setContent(new Intent(this, BusActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(selfDrive)
				.setIndicator(selfDrive)
				.setContent(new Intent(this, SelfDriveActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(intercity)
				.setIndicator(intercity)
				.setContent(new Intent(this, IntercityActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(callTaxi)
				.setIndicator(callTaxi)
				.setContent(new Intent(this, CallTaxiActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(more).setIndicator(more)
				.setContent(new Intent(this, MoreActivity_.class)));
		tabHost.addTab(tabHost.newTabSpec(chunyun).setIndicator(chunyun)
				.setContent(new Intent(this, MoreActivity_.class)));
		
		// Reorders the buttons from the stored menu order before checkTab picks the first one.
		changeRadioButton();

		/************ 设置radiobutton按钮的图片 *************/
		Drawable selfdrive = getDrawable_2(R.drawable.state_main_selfdrive);
		Drawable bus = getDrawable_2(R.drawable.state_main_bus);
		Drawable intercity = getDrawable_2(R.drawable.state_main_intercity);
		Drawable calltaxi = getDrawable_2(R.drawable.state_main_calltaxi);
		Drawable more = getDrawable_2(R.drawable.state_main_more);
		Drawable chunyun = getDrawable_2(R.drawable.state_main_more);
		rbSelfDrive.setCompoundDrawables(null, selfdrive, null, null);
		rbBus.setCompoundDrawables(null, bus, null, null);
		rbIntercity.setCompoundDrawables(null, intercity, null, null);
		rbCallTaxi.setCompoundDrawables(null, calltaxi, null, null);
		rbMore.setCompoundDrawables(null, more, null, null);
		rbchunyun.setCompoundDrawables(null, chunyun, null, null);
		/*************************************************************/

		tabHost.setCurrentTab(0);
		// setCurrentTab(0) first shows the bus tab; checkTab then checks the first button of the
		// possibly reordered group, which selects that button's tab.
		checkTab();

		timer = new Timer();
		// First run after 1 ms, then every 100,000 ms, which is 100 seconds.
		timer.schedule(task, 1, 1000 * 100);
	}

	/**
	 * 腾讯定位，更新当前位置
	 */
	private void locateToTencent() {
		// Degrees are scaled to integer microdegrees, so latitude 31.2304 becomes 31230400, with
		// the cast truncating; when there is no fix yet, the previous GlobalData value stays in
		// place.
		if (LocationUtil.getInstance(context).getCurrentLocation() != null) {
			TencentLocation location = LocationUtil.getInstance(context).getCurrentLocation();
			GeoPoint geoPoint = new GeoPoint(
					(int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			GlobalData.locationGeoPoint = geoPoint;
		}
	}

	// Safe to call from any thread, because the handler runs the rebuild on the thread that
	// created it, here the main thread.
	public void refreshUI() {
		handler.sendMessage(Message.obtain(handler, 5));
	}

	private void checkTab() {
		// With no children in the group, the current tab is left as it is.
		RadioButton rb = (RadioButton) rgMain.getChildAt(0);
		if (rb != null) {
			rb.setChecked(true);
			tabHost.setCurrentTabByTag((String) rb.getTag());
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 5 is the only message code handled; any other code is ignored.
			if (msg.what == 5) {
				changeRadioButton();
			}

		}
	};

	private class MainCheckChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			case R.id.rbSelfDrive:
				tabHost.setCurrentTabByTag(selfDrive);
				StaticticsUtil.staticticsForGet(MainActivity.this, selfDrive);
				break;
			case R.id.rbBus:
				// While the database file is missing, the self-drive tab is shown instead and the
				// method returns early, so changeBtnBackground is skipped and button backgrounds
				// stay as they were.
				File copyFile = getDatabasePath("xbusdb.db");
				if(!copyFile.exists()){
					DialogHelper.showTost(MainActivity.this, "数据正在初始化,请稍后再试");
					tabHost.setCurrentTabByTag(selfDrive);
					return;
				}
				tabHost.setCurrentTabByTag(bus);
				StaticticsUtil.staticticsForGet(MainActivity.this, bus);
				break;
			case R.id.rbIntercity:
				tabHost.setCurrentTabByTag(intercity);
				StaticticsUtil.staticticsForGet(MainActivity.this, intercity);
				break;
			case R.id.rbCallTaxi:
				tabHost.setCurrentTabByTag(callTaxi);
				StaticticsUtil.staticticsForGet(MainActivity.this, callTaxi);
				break;
			case R.id.rbMore:
				tabHost.setCurrentTabByTag(more);
				StaticticsUtil.staticticsForGet(MainActivity.this, more);
				break;
			case R.id.rbchunyun:
				tabHost.setCurrentTabByTag(chunyun);
				StaticticsUtil.staticticsForGet(MainActivity.this, chunyun);
				break;
			default:
				break;
			}
			changeBtnBackground(checkedId);
		}

	}

	private void changeRadioButton() {

		// Rebinds each field to the child whose tag matches, so the fields still point at the
		// buttons after an earlier reorder; every child must be a RadioButton with a non-null tag.
		for (int i = 0; i < rgMain.getChildCount(); i++) {
			RadioButton rbID = (RadioButton) rgMain.getChildAt(i);
			if (rbID.getTag().equals(selfDrive)) {
				rbSelfDrive = rbID;
			} else if (rbID.getTag().equals(bus)) {
				rbBus = rbID;
			} else if (rbID.getTag().equals(intercity)) {
				rbIntercity = rbID;
			} else if (rbID.getTag().equals(callTaxi)) {
				rbCallTaxi = rbID;
			} else if (rbID.getTag().equals(more)) {
				rbMore = rbID;
			} else if(rbID.getTag().equals(chunyun)){
				rbchunyun = rbID;
			} 
		}

		// With no stored order the current layout is kept. Otherwise the group is rebuilt in the
		// stored order: names that match no tab are skipped, a tab left out of the list is not
		// re-added, and each name may appear only once, because adding a view that already has a
		// parent is rejected.
		MenuOrder menuOrder = baseDbManager.getMenuOrder();
		if (menuOrder != null) {
			String[] menuArr = StringUtil.convertStrToArray(menuOrder.getNames());
			rgMain.removeAllViews();
			for (int i = 0; i < menuArr.length; i++) {
				if (menuArr[i].equals(bus)) {
					rgMain.addView(rbBus);
				} else if (menuArr[i].equals(selfDrive)) {
					rgMain.addView(rbSelfDrive);
				} else if (menuArr[i].equals(intercity)) {
					rgMain.addView(rbIntercity);
				} else if (menuArr[i].equals(callTaxi)) {
					rgMain.addView(rbCallTaxi);
				} else if (menuArr[i].equals(more)) {
					rgMain.addView(rbMore);
				} else if(menuArr[i].equals(chunyun)){
					rgMain.addView(rbchunyun);
				} 
			}

		}
	}

	public void initResource() {
		selfDrive = getString(R.string.selfdrive);
		bus = getString(R.string.bus);
		intercity = getString(R.string.intercity);
		callTaxi = getString(R.string.call_taxi);
		more = getString(R.string.more);
		chunyun = getString(R.string.chunyun);
	}

	@Override
	protected void onDestroy() {
		// Releases the voice client, the receiver, the location timer and location updates before
		// the base class tears down.
		VoiceRecognitionClient.releaseInstance();
		unregisterReceiver(mBroadcastReceiver);
		if (timer != null) {
			timer.cancel();
		}
		LocationUtil.getInstance(context).stopLocation();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@SuppressLint("NewApi")
	private void changeBtnBackground(int checkedId) {
		// All six buttons are reset first so only the checked one keeps the highlighted
		// background.
		rbSelfDrive.setBackgroundResource(R.drawable.topbar_bg);
		rbBus.setBackgroundResource(R.drawable.topbar_bg);
		rbIntercity.setBackgroundResource(R.drawable.topbar_bg);
		rbCallTaxi.setBackgroundResource(R.drawable.topbar_bg);
		rbMore.setBackgroundResource(R.drawable.topbar_bg);
		rbchunyun.setBackgroundResource(R.drawable.topbar_bg);
		switch (checkedId) {
		case R.id.rbSelfDrive:
			rbSelfDrive.setBackgroundResource(R.drawable.btn_main_menu);
			break;
		case R.id.rbBus:
			rbBus.setBackgroundResource(R.drawable.btn_main_menu);
			break;
		case R.id.rbIntercity:
			rbIntercity.setBackgroundResource(R.drawable.btn_main_menu);
			break;
		case R.id.rbCallTaxi:
			rbCallTaxi.setBackgroundResource(R.drawable.btn_main_menu);
			break;
		case R.id.rbMore:
			rbMore.setBackgroundResource(R.drawable.btn_main_menu);
			break;
		case R.id.rbchunyun:
			rbchunyun.setBackgroundResource(R.drawable.btn_main_menu);
			break;	
		}

		// Padding values are raw pixels, not scaled by density.
		rbSelfDrive.setPadding(0, 8, 0, 0);
		rbBus.setPadding(0, 8, 0, 0);
		rbIntercity.setPadding(0, 8, 0, 0);
		rbCallTaxi.setPadding(0, 8, 0, 0);
		rbMore.setPadding(0, 8, 0, 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the presence of the "bus" extra matters; its value is not read.
		if (intent.getStringExtra("bus") != null) {
			tabHost.setCurrentTabByTag(bus);
			rbBus.setChecked(true);
		}
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 监听按下退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// 如果两次按键时间间隔大于800毫秒，则不退出
			if (secondTime - firstTime > 800) {
				Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
				// 更新firstTime
				firstTime = secondTime;
				return true;
			} else { // 两次按键小于800时，退出应用
				// System.exit ends the whole process, so onDestroy does not run on this path.
				System.exit(0);
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	public void intentTo() {
		// Switches the tab only; the checked radio button and its highlight stay as they were.
		tabHost.setCurrentTabByTag(bus);
	}

	// widget/MianMenuView dims the tabs while its items are out, and clears it when they fold.
	public void setMask() {
		findViewById(R.id.mask).setVisibility(View.VISIBLE);
	}

	public void clearMask() {
		findViewById(R.id.mask).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		Log.i("tag", "MainActivity.onresume");
		super.onResume();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action is tested on its own, except the last two tests, which are chained with
			// else.
			String action = intent.getAction();

			if (action.equals("com.tz.ToAirPortActivity_self")) {
				tabHost.setCurrentTabByTag(selfDrive);
				rbSelfDrive.setChecked(true);
			}
			if (action.equals("com.tz.ToAirPortActivity_taxi")) {
				// Index 3 is the call taxi tab by addTab order; checking the button afterwards
				// fires the listener only if its check state actually changes.
				tabHost.setCurrentTab(3);
				rbCallTaxi.setChecked(true);
			}
			// Besides switching to call taxi, this forwards a com.tz.haomabangding broadcast.
			if (action.equals("com.tz.hangkong")) {
				tabHost.setCurrentTab(3);
				rbCallTaxi.setChecked(true);
				Intent mIntent = new Intent("com.tz.haomabangding");
				sendBroadcast(mIntent);
			}
			if (action.equals("com.tz.zijia")) { // 导航权至导航页
				// Index 0 is the bus tab, but checking the self-drive button then reselects the
				// self-drive tab by tag through the listener whenever its check state changes.
				tabHost.setCurrentTab(0);
				rbSelfDrive.setChecked(true);
			}
			if (action.equals("com.selftobus.near")) {
				tabHost.setCurrentTab(0);
				rbBus.setChecked(true);
			}else if (action.equals("com.bribevel.ToDIYMenuActivity")) {
				
				// Rebuilds the button order from the stored menu order through the handler.
				refreshUI();
			}
			
		}
	};

	// Registered in init; onDestroy unregisters this same receiver instance.
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.tz.ToAirPortActivity_self");
		myIntentFilter.addAction("com.tz.ToAirPortActivity_taxi");
		myIntentFilter.addAction("com.tz.hangkong");
		myIntentFilter.addAction("com.tz.zijia"); // 导航权至导航页
		myIntentFilter.addAction("com.selftobus.near");
		myIntentFilter.addAction("com.bribevel.ToDIYMenuActivity");

		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);

	}
	
}
