/*
 * Runs the bus screen for one city: a map view, two list fragments in one container, a search
 * input bar and a voice-search dialog. init() runs after views are injected. It settles the city
 * from the intent or from stored preferences, builds the map and a TencentBus object, adds the
 * fragments, registers a broadcast receiver and wires up search. Typed or spoken text goes either
 * to elseCitysearch or to a chained start-point and end-point place query. Results fill the one
 * busSearchAdapter, whose item clicks open line, station or transfer screens. Leaving through back
 * or the back icon stores the current city and finishes the activity.
 */
package com.belrero.yxw;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Projection;
import com.belrero.yxw.adapter.BusSearchAdapter;
import com.belrero.yxw.bean.BusSearchRecord;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.bean.TransferPoint;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.fragment.LoadActivity;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.fragment.MyWatchlistFragment;
import com.belrero.yxw.fragment.NearbyBusFragment;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.listener.InputWatcher;
import com.belrero.yxw.listener.OnVoiceRecognizeListener;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.view.PageView;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.BaseMapActivity;
import com.belrero.yxw.widget.NewInputBar;
import com.belrero.yxw.widget.VoiceDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bus_tab)
public class BusTabActivity extends BaseMapActivity {
	/**
	 * Created in TenXunMap during init; the lifecycle overrides below call into it, so it has to
	 * exist before they run.
	 */
	protected MapView tenmap;// 腾讯地图
	/**
	 * Taken from the map in TenXunMap and used by IntentSZStation to measure the distance from the
	 * stored position to a station.
	 */
	private Projection mProjection;// 墨卡托投影工具类
	private LatLng MyLatlng;
	private SwitchCityList city;
	private TencentBus tencentBus;
	/** 是否深圳外城市 ,默认是深圳外城市*/
	private boolean isElseCity = true;
	/**
	 * Message codes read by locaHandler's handleMessage.
	 */
	private static final int CLOSE_PROGRESS_DIALOG = 3,
			SHOW_LATER_DIALOG = 2, TOAST_FAIL = 4, SWITCH_FRAGMENT = 101,
			CON_BUS_QITA = 102, SHUA_XING = 103;
	public static final String OVERLAY_RES_ID = "overlayResId";
	public static final String SEARCH_KEYWORD = "searchKeyword";
	public static final int REQUEST_NEARBY = 1;
	/**
	 * Static, so every instance of this activity shares it; it stores and reads search histories
	 * keyed by city name.
	 */
	private static final DatabaseManager dbManager = new DatabaseManager();
	private HttpManager http;
	private Handler handler;
	private BusSearchAdapter busSearchAdapter;
	@ViewById
	protected ImageView ibBack1;
	@ViewById
	protected ImageButton ibRefresh;
	@ViewById
	protected TextView btnHome1, tvTitle, tvType;
	@ViewById
	protected PageView horizontalScrollView1;
	@ViewById
	protected RelativeLayout rlInfo, rlVoiceRecognizeResult, rlTitleBar,
			rlmapView;
	@ViewById
	protected TextView tvVoiceRecognizeResult;
	@ViewById
	protected LinearLayout llVoiceRecognizeResult;
	@ViewById
	protected ListView lvVoiceRecognizeResult;
	@ViewById
	protected FrameLayout tenxun, flInputBar;

	private ProgressDialog progressDialog;
	private float density;
	private VoiceDialog voiceDialog;

	private NewInputBar inputBar;
	private EditText edtInput;
	@ViewById
	protected LinearLayout LinearLayout1;
	/**
	 * Preferences from App holding the stored "city", "lat", "lon" and "status" values read in
	 * this class.
	 */
	SharedPreferences Storagepinning = App.getStoragepinning();// 声明文件存储器
	private GeoPoint myLocationPoint;
	private ArrayList<String> nearStations = new ArrayList<String>();
	/**
	 * Index 0 holds the nearby fragment and index 1 the watchlist fragment, both set in DiTu;
	 * hideGotoFragment and IntentSZStation switch between them by index.
	 */
	Fragment[] fragments = new Fragment[3];
	@ViewById
	protected View v_Anime;
	/**
	 * Static, so the value set by the "com.tz.lyz" broadcast outlives this activity instance.
	 */
	public static boolean isFromBusTransfer = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 腾讯地图的生命周期
	 */
	@Override
	protected void onResume() {
		super.onResume();
		tenmap.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		tenmap.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		tenmap.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		tenmap.onStartTemporaryDetach();
	}

	@Override
	protected void onStop() {
		super.onStop();
		tenmap.onStop();
	}

	@AfterViews
	protected void init() {
		city = (SwitchCityList) getIntent().getSerializableExtra("city");
		if (city == null) { // opened without a city (the tab host's bus tab): the stored one, as the home grid passes it
			city = new SwitchCityList();
			city.setCity_name(Storagepinning.getString("city", "深圳市"));
			// The stored coordinates are floats, but SwitchCityList keeps lat and lon as strings,
			// so they are converted with String.valueOf.
			city.setLat(String.valueOf(Storagepinning.getFloat("lat", (float) 23.157501)));
			city.setLon(String.valueOf(Storagepinning.getFloat("lon", (float) 114.42315)));
		}
		isElseCity = true;
		// City names are shown without the 市 suffix, so "深圳市" appears as "深圳".
		btnHome1.setText(Storagepinning.getString("city", "深圳")
				.replace("市", ""));
		if (city != null) {
			// City is non-null by this point, so this label always replaces the one set just
			// above.
			btnHome1.setText(city.getCity_name().replace("市", ""));
		}
		// The dialog must exist before TenXunMap, because that method hands it to TencentBus.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.loading_hard));
		TenXunMap();
		DiTu();
		registerBoradcastReceiver();
		handler = new Handler(getMainLooper());
		http = new HttpManager(this.context);
		density = resources.getDisplayMetrics().density;
		voiceDialog = new VoiceDialog(this);
		voiceDialog.setOnVoiceRecognizeListener(new VoiceRecognize());
		llVoiceRecognizeResult.setVisibility(View.GONE);
		// One adapter backs both the voice result list and the input bar's result list, so
		// clearing or refilling it changes both.
		busSearchAdapter = new BusSearchAdapter(this.context, -1);
		lvVoiceRecognizeResult.setAdapter(busSearchAdapter);
		lvVoiceRecognizeResult
				.setOnItemClickListener(new SearchResultItemClick());
		// Must run after busSearchAdapter exists, because showInputbar passes the adapter to the
		// input bar.
		showInputbar();

	}

	public void DiTu() {
		// Both fragments are added to the LinearLayout1 container under the tags "near" and "my"
		// with neither hidden. The visible one changes only when hideGotoFragment or
		// IntentSZStation hides one and shows the other.
		FragmentManager man = getFragmentManager();
		FragmentTransaction tr = man.beginTransaction();

		MyWatchlistFragment my = new MyWatchlistFragment();
		NearbyBusFragment nearby = new NearbyBusFragment();
		fragments[0] = nearby;
		fragments[1] = my;
		// The city must be set before this runs, because the Bundle captures the current city
		// object.
		Bundle bun = new Bundle();
		// Both fragments get the same Bundle.
		bun.putSerializable("city", city);
		my.setArguments(bun);
		nearby.setArguments(bun);
		tr.add(R.id.LinearLayout1, nearby, "near");
		tr.add(R.id.LinearLayout1, my, "my");
		tr.commit();
	}

	public void TenXunMap() {
		tenmap = new MapView(this);
		// No saved state is passed to the map. The map must be created before getProjection and
		// before TencentBus receives it.
		tenmap.onCreate(null);
		tenxun.addView(tenmap);

		mProjection = tenmap.getProjection();// 墨卡托投影
		tencentBus = new TencentBus(this, tenmap, progressDialog, city);// 腾讯线路搜索

	}

	public void hideGotoFragment() {
		// Shows the watchlist fragment in place of the nearby one. commitAllowingStateLoss lets
		// the switch run even after the activity has saved its state, at the cost of the change
		// not being restored.
		FragmentTransaction tr = getFragmentManager().beginTransaction();
		tr.hide(fragments[0]);
		tr.show(fragments[1]);
		tr.commitAllowingStateLoss();
	}

	@SuppressLint("Override")
	private Drawable getDrawable_2(int resId) {
		// A drawable loaded from resources has empty bounds, so they are set to its intrinsic size
		// before it is returned.
		Drawable drawable = resources.getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		return drawable;
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		// setIntent makes getIntent return the new intent, so the city is read from it. The
		// adapter is cleared so results from the old city are not shown, and the new city is
		// passed to TencentBus and to the watchlist fragment.
		setIntent(newIntent);
		busSearchAdapter.clear();
		city = (SwitchCityList) getIntent().getSerializableExtra("city");
		btnHome1.setText(city.getCity_name().replace("市", ""));
		tencentBus.ElseCity(city);

		((MyWatchlistFragment) fragments[1]).setCity(city);
	}

	@Override
	public void onBackPressed() {

		// The first back press only closes an open input bar; a later press stores the city and
		// leaves.
		if (inputBar.isShowing()) {
			inputBar.hide();
		} else {
			saveCurrentCity();
			super.onBackPressed();
		}
	}

	public void saveCurrentCity() {
		// If the current city name equals the stored "city" value, only "one" is set to false.
		// Otherwise putXunLie writes the city's details with "one" true. For example, a stored
		// "深圳市" with a current city of "广州市" takes the putXunLie path. If an exception is thrown
		// it is logged and finish is skipped.
		try {
			String LoadCity = Storagepinning.getString("city", "深圳市");
			if (city != null && LoadCity.equals(city.getCity_name())) {
				SharedPreferences shared = App.getSharedPreferences();
				SharedPreferences.Editor edit = shared.edit();
				edit.putBoolean("one", false); // 当前城市与已存城市相同，不记录所选城市
				edit.commit();
			} else {
				putXunLie();
			}
			finish();

		} catch (Exception e) {
			LogUtils.e("BusTab--481" + e.toString());
		}
	}

	private boolean anime_jilu = true;

	@Click(R.id.v_Anime)
	protected void vertical_anime() {
		// Slide distance is the panel height minus the handle height; for example, 600 px minus 80
		// px gives 520 px. anime_jilu true means the panel is up, so it slides down by that
		// distance; the next click brings it back to 0.
		int yidong = horizontalScrollView1.getHeight() - v_Anime.getHeight();
		if (anime_jilu) {
			LogUtils.i("垂直向下");
			ValueAnimator animator = ValueAnimator.ofFloat(0f, yidong);
			animator.setTarget(horizontalScrollView1);
			animator.setTarget(v_Anime);
			animator.setDuration(400L).start();
			// The listener moves both views on each frame, so the panel and its handle travel
			// together.
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					horizontalScrollView1.setTranslationY((Float) animation
							.getAnimatedValue());
					v_Anime.setTranslationY((Float) animation
							.getAnimatedValue());

				}
			});
			anime_jilu = false;
		} else {
			LogUtils.i("垂直向上");
			ValueAnimator animator = ValueAnimator.ofFloat(yidong, 0f);
			animator.setTarget(horizontalScrollView1);
			animator.setTarget(v_Anime);
			animator.setDuration(400L).start();
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					horizontalScrollView1.setTranslationY((Float) animation
							.getAnimatedValue());
					v_Anime.setTranslationY((Float) animation
							.getAnimatedValue());

				}
			});
			anime_jilu = true;
		}
	}

	@Click(R.id.tvClose)
	protected void deleteClick() {
		// Scales from full size to zero, pivoting on the top-left corner, over 400 ms, while the
		// view is set to GONE.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		animation.setDuration(400L);
		rlInfo.setAnimation(animation);
		rlInfo.setVisibility(View.GONE);
	}

	@Click(2131427435)
	protected void transferClick() {
		// Opens the transfer screen with no extras.
		TransferActivity_.intent(this).start();
	}

	public void registerBoradcastReceiver() {
		// Registered in init and unregistered in onDestroy; the two calls must stay paired.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.bus.qitadutu");
		myIntentFilter.addAction("com.tz.lyz");
		myIntentFilter.addAction("shen_zheng");
		myIntentFilter.addAction("com.selftobus.near");
		myIntentFilter.addAction("com.bus.qitadutu");
		Log.i("TAG", "注册广播");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("TAG", "广播");
			String action = intent.getAction();
			// Of the registered actions, only "com.tz.lyz" has a branch here: it switches
			// BusActivity.tabHost to tab 0 and sets isFromBusTransfer.
			if (action.equals("com.tz.lyz")) {// 公交换乘查询
				BusActivity.tabHost.setCurrentTab(0);
				isFromBusTransfer = true;
			}
			if (action.equals("TENCEN_LOCATION")) {// 我的位置
				// Missing LAT or LONG extras fall back to 0.
				MyLatlng = new LatLng(intent.getDoubleExtra("LAT", 0f),
						intent.getDoubleExtra("LONG", 0f));
			}

		}

	};

	@Click(R.id.btnHome1)
	protected void CityName() {
		Intent in = new Intent(this, MultiCitySwitchActivtiy.class);
		// The city switcher receives the full name, including any 市 suffix.
		in.putExtra("cityName", city.getCity_name());
		startActivity(in);
	}

	@Click(R.id.ibBack1)
	protected void ibBackClick() {
		saveCurrentCity();
	}

	private void putXunLie() {
		// Writes the chosen city under "city_code", "city_name", "lon", "lat" and "firstLetter",
		// with "one" true. With no city, it writes only "one" false. commit writes synchronously,
		// so the values are stored before saveCurrentCity calls finish.
		SharedPreferences shared = App.getSharedPreferences();
		SharedPreferences.Editor edit = shared.edit();
		if (city != null) {
			edit.putBoolean("one", true);
			edit.putString("city_code", city.getCity_code());
			edit.putString("city_name", city.getCity_name());
			edit.putString("lon", city.getLon());
			edit.putString("lat", city.getLat());
			edit.putString("firstLetter", String.valueOf(city.getFirstLetter())); // 所选城市的首字母
		} else {
			edit.putBoolean("one", false);
		}

		edit.commit();
	}

	@Click(R.id.ibMenu)
	protected void voiceClick() {
		voiceDialog.show();
	}

	@Click(R.id.speakAgain)
	protected void speakAgainClick() {
		// Hides the result panel before reopening the voice dialog.
		cancelClick();
		voiceDialog.show();
	}

	@Click(R.id.cancel)
	protected void cancelClick() {
		// Slides the panel down by its own height over 400 ms while it is set to GONE.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(400L);
		llVoiceRecognizeResult.setAnimation(animation);
		llVoiceRecognizeResult.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	private void showVoiceResultTab() {
		llVoiceRecognizeResult.setVisibility(View.VISIBLE);
		// Makes llVoiceRecognizeResult visible and slides rlVoiceRecognizeResult up from one of
		// its own heights below into place.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(400L);
		rlVoiceRecognizeResult.setAnimation(animation);
	}

	class ElseCityListener implements DataListener<List<BusSearchRecord>> {

		@Override
		public void onSuccess(List<BusSearchRecord> data) {
			LogUtils.i("data.toString()---" + data.toString());
			refreshList(data);
		}

		/**
		 * On failure the list stays as elseCitysearch left it, which is cleared.
		 */
		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
		}
	}

	public void elseCitysearch(CharSequence searchText) {

		try {
			// Non-empty text runs a network search for the current city with the type argument 2.
			// Empty text shows the stored search history for the city instead. Exceptions, such as
			// a null city, are only logged.
			busSearchAdapter.clear();
			if (!TextUtils.isEmpty(searchText)) {
				LogUtils.i("搜索");

				http.elseCitySearch(city.getCity_name(), searchText.toString(),
						2, new ElseCityListener());

			} else {
				http.cancelAll();
				busSearchRecords = dbManager.getElseBusSearchHistories(city
						.getCity_name());
				busSearchAdapter.addAll(busSearchRecords);
			}
		} catch (Exception e) {
			LogUtils.i("BusTabActivity--851" + e.toString());
		}
	}

	@UiThread
	protected void refreshList(List<BusSearchRecord> busSearchRecords) {
		busSearchAdapter.clear();
		busSearchAdapter.addAll(busSearchRecords);
	}

	private class VoiceRecognize implements OnVoiceRecognizeListener {

		@Override
		public void onSucceed(String result) {
			// Text containing 到 is treated as a transfer query. Only a split into exactly two
			// parts sends a query. "A到B" gives ["A", "B"] and looks up A first. "到B" gives ["",
			// "B"], so only B is looked up, and the null start list makes the current position the
			// start.
			if (result.contains("到")) { // 换乘查询
				progressDialog.show();
				String[] points = result.split("到");
				if (points.length == 2) {
					String startPoint = points[0];
					String endPoint = points[1];
					if (TextUtils.isEmpty(startPoint)) {
						http.query(endPoint, new EndPointQueryListener(null));
					} else {
						http.query(startPoint, new StartPointQueryListener(
								endPoint));
					}
				}
			} else { // 线路查询
				// Any other text is a line or station search, shown in the voice result panel.
				elseCitysearch(result);
				showVoiceResultTab();
			}
			// The recognized text is shown in quotes whichever path was taken.
			tvVoiceRecognizeResult.setText(String.format("\"%s\"", result));
		}

	}

	/**
	 * Holds the last history list loaded by elseCitysearch or getHistory.
	 */
	List<BusSearchRecord> busSearchRecords = null;

	// 公交站点选择处理
	private class SearchResultItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Serves both the voice result list and the input bar list. The record type picks the
			// action: 1 opens a line, 2 opens a station, and 3 opens a transfer search.
			llVoiceRecognizeResult.setVisibility(View.GONE);
			BusSearchRecord record = busSearchAdapter
					.getItem(position);
			switch (record.getType()) {

			case 1://线路查询

				// In 深圳市, line ids are given the "_01" suffix if they lack it; for example, "123"
				// becomes "123_01", and "123_01" is left unchanged.
				if ("深圳市".equals(city.getCity_name())
						&& !String.valueOf(record.getLine_id()).endsWith("_01")) {
					record.setLine_id(record.getLine_id() + "_01");
				}
				IntentElseDetailActivity(record);
				break;
			case 2://站点查询

				dbManager.addElseBusSearchRecord(record, city.getCity_name());
				startBusStationActivity(city.getCity_name(),
						record.getStcode(), record.getName());
				break;
			case 3://换乘的起点和终点查询

				double startLongtitude = record.getStartLongitude();
				double startLatitude = record.getStartLatitude();
				double endLongitude = record.getEndLongitude();
				double endLatitude = record.getEndLatitude();

				// Degrees are converted to integer micro-degrees, so 114.05 becomes 114050000.
				int startLon = (int) (startLongtitude * 1e6);
				int startLat = (int) (startLatitude * 1e6);
				int endLon = (int) (endLongitude * 1e6);
				int endLat = (int) (endLatitude * 1e6);

				// The name is split on the same " -> " separator that EndPointQueryListener uses
				// to join the start and end names.
				String[] names = record.getName().split(" -> ");
				String startName = names[0];
				String endName = names[1];

				Intent intent = TransferActivity_.intent(context).get();
				intent.putExtra("startName", startName);
				intent.putExtra("startLongitude", startLon);
				intent.putExtra("startLatitude", startLat);
				intent.putExtra("endName", endName);
				intent.putExtra("endLongitude", endLon);
				intent.putExtra("endLatitude", endLat);
				// autoSearch tells the transfer screen to search straight away with these points.
				intent.putExtra("autoSearch", true);
				startActivity(intent);
				break;
			}

		}

		private void startBusStationActivity(String cityname, String stationId,
				String stationName) {
			Intent intent = BusStationActivity_.intent(context).get();
			intent.putExtra("cityName", cityname); // 城市名称
			intent.putExtra("stationId", stationId);// 站点ID
			intent.putExtra("stationName", stationName);
			intent.putExtra("city", city);
			startActivity(intent);
		}

		private void IntentSZStation(BusSearchRecord record) {
			// Saves the record to history and broadcasts "goto_station". When the stored "status"
			// is true, "dis" is the projected distance from the stored lat and lon to the station;
			// otherwise it is 0. It then shows the nearby fragment in place of the watchlist.
			dbManager.addBusSearchRecord(record);
			String stationName = record.getName();
			double stationLongitude = record.getStationLongitude();
			double stationLatitude = record.getStationLatitude();
			LatLng la = new LatLng(stationLatitude, stationLongitude);
			Intent in = new Intent("goto_station");
			boolean status = Storagepinning.getBoolean("status", false);
			if (status) {
				float lat = Storagepinning.getFloat("lat", 0f);
				float lon = Storagepinning.getFloat("lon", 0f);
				MyLatlng = new LatLng(lat, lon);
				double dis = mProjection.distanceBetween(MyLatlng, la);
				in.putExtra("dis", dis);

			} else {
				in.putExtra("dis", 0);
			}

			in.putExtra("stationName", stationName);
			in.putExtra("stcode", record.getStcode());
			in.putExtra("lat", stationLatitude);
			in.putExtra("lon", stationLongitude);
			if (GlobalData.locationGeoPoint != null) {
				in.putExtra("slatitude",
						GlobalData.locationGeoPoint.getLatitudeE6());
				in.putExtra("slongitude",
						GlobalData.locationGeoPoint.getLongitudeE6());
			}
			sendBroadcast(in);
			edtInput.setText(stationName);
			inputBar.hide();
			FragmentTransaction tr = getFragmentManager().beginTransaction();
			tr.hide(fragments[1]);
			tr.show(fragments[0]);
			tr.commit();
		}

		private void IntentElseDetailActivity(BusSearchRecord record) {
			// The line is saved to the city's search history before the detail screen opens.
			dbManager.addElseBusSearchRecord(record, city.getCity_name());
			Intent intent = LineDetailActivity_.intent(context).get();
			intent.putExtra("lineId", record.getLine_id());
			intent.putExtra("cityName", city.getCity_name());
			intent.putExtra("lineName", record.getName());
			intent.putExtra("Order", 5);
			intent.putExtra("city", city);
			startActivity(intent);
		}

	}

	@Override
	protected void onDestroy() {
		// Teardown order: stop receiving broadcasts, cancel the TencentBus timer before dropping
		// the reference, cancel HTTP requests, then destroy the map.
		unregisterReceiver(mBroadcastReceiver);
		tencentBus.timer.cancel();
		tencentBus = null;
		http.cancelAll();
		tenmap.onDestroy();
		System.gc();
		super.onDestroy();
	}

	// 换乘查询过程
	private class StartPointQueryListener implements
			DataListener<List<Map<String, String>>> {

		private final String endPoint;
		/**
		 * Keeps at most three start candidates, in the order the query returned them; five results
		 * keep the first three.
		 */
		private final ArrayList<TransferPoint> startPoints = new ArrayList<TransferPoint>();

		public StartPointQueryListener(String endPoint) {
			this.endPoint = endPoint;
		}

		@Override
		public void onSuccess(List<Map<String, String>> list) {
			for (Map<String, String> map : list) {
				String lon = map.get("lon");
				String lat = map.get("lat");
				String name = map.get("name");

				double longitude = Double.parseDouble(lon);
				double latitude = Double.parseDouble(lat);

				if (startPoints.size() >= 3) { // 最多取三个匹配起点
					break;
				}

				TransferPoint point = new TransferPoint();
				point.setName(name).setLongitude(longitude)
						.setLatitude(latitude);

				startPoints.add(point);
			}

			// The end-point query runs only if at least one start was found, so each end point is
			// paired with these starts.
			if (startPoints.size() > 0) {
				http.query(endPoint, new EndPointQueryListener(startPoints));
			}
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			progressDialog.dismiss();
			// An errorNo of -1 shows a network error and 5 shows "no result"; any other code only
			// closes the dialog.
			if (errorNo == -1) {
				showText(R.string.your_network_error);
			} else if (errorNo == 5) {
				showText(R.string.no_search_result);
			}
		}
	}

	private class EndPointQueryListener implements
			DataListener<List<Map<String, String>>> {
		/**
		 * A null value means the transfer starts from the current position.
		 */
		private final ArrayList<TransferPoint> startPoints;
		private final ArrayList<TransferPoint> endPoints = new ArrayList<TransferPoint>();

		public EndPointQueryListener(ArrayList<TransferPoint> startPoints) {
			this.startPoints = startPoints;
		}

		@Override
		public void onSuccess(List<Map<String, String>> list) {
			for (Map<String, String> map : list) {
				String lon = map.get("lon");
				String lat = map.get("lat");
				String name = map.get("name");

				double longitude = Double.parseDouble(lon);
				double latitude = Double.parseDouble(lat);

				if (endPoints.size() >= 3) { // 最多取三个匹配终点
					break;
				}
				TransferPoint point = new TransferPoint();
				point.setName(name).setLongitude(longitude)
						.setLatitude(latitude);
				endPoints.add(point);
			}

			double longitude;
			double latitude;
			ArrayList<BusSearchRecord> records = new ArrayList<BusSearchRecord>();
			if (startPoints == null) {
				// the stored fix
				myLocationPoint = new GeoPoint((int) (Storagepinning.getFloat("lat", 0) * 1e6), (int) (Storagepinning.getFloat("lon", 0) * 1e6));
				longitude = myLocationPoint.getLongitudeE6() / 1e6;
				latitude = myLocationPoint.getLatitudeE6() / 1e6;

				for (TransferPoint endPoint : endPoints) {
					String name = String.format("%s -> %s", "当前位置",
							endPoint.getName());
					BusSearchRecord record = new BusSearchRecord();
					record.setType(3).setName(name).setStartLongitude(longitude)
							.setStartLatitude(latitude)
							.setEndLongitude(endPoint.getLongitude())
							.setEndLatitude(endPoint.getLatitude());
					records.add(record);
				}
			} else {
				// Every start is paired with every end, so three of each give nine type-3 records
				// named "start -> end".
				for (TransferPoint startPoint : startPoints) {
					for (TransferPoint endPoint : endPoints) {
						String name = String.format("%s -> %s",
								startPoint.getName(), endPoint.getName());
						BusSearchRecord record = new BusSearchRecord();
						record.setType(3).setName(name)
								.setStartLongitude(startPoint.getLongitude())
								.setStartLatitude(startPoint.getLatitude())
								.setEndLongitude(endPoint.getLongitude())
								.setEndLatitude(endPoint.getLatitude());
						records.add(record);
					}
				}
			}
			// The pairs replace the list, the dialog closes and the voice result panel opens.
			busSearchAdapter.clear();
			busSearchAdapter.addAll(records);

			progressDialog.dismiss();
			showVoiceResultTab();
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			progressDialog.dismiss();
			if (errorNo == -1) {
				showText(R.string.your_network_error);
			} else if (errorNo == 5) {
				showText(R.string.no_search_result);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler locaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_LATER_DIALOG) {
				DialogHelper.showProgressDialog(context, "查询数据，请稍后...");
			} else if (msg.what == CLOSE_PROGRESS_DIALOG) {
				DialogHelper.closeProgressDialog();

			} else if (msg.what == TOAST_FAIL) {
			} else if (msg.what == SWITCH_FRAGMENT) {
				inputBar.hide();

			} else if (msg.what == CON_BUS_QITA) {
				edtInput.setText("");

				inputBar.hide();
				hideGotoFragment();
			} else if (msg.what == SHUA_XING) {
				Intent intent = new Intent(BusTabActivity.this,
						LoadActivity.class);
				startActivity(intent);
			}
		}
	};

	// 主页搜索框
	public void showInputbar() {
		// Looks up flInputBar again and builds the input bar around it, sharing busSearchAdapter
		// and a separate SearchResultItemClick instance.
		flInputBar = (FrameLayout) findViewById(R.id.flInputBar);
		inputBar = new NewInputBar(this.context, null, flInputBar);
		inputBar.setInputWatcher(new SearchTextWatcher())
				.setSearchResultItemClickListener(new SearchResultItemClick())
				.setSearchResultAdapter(busSearchAdapter);
		inputBar.show();
		// 语音识别
		flInputBar.findViewById(R.id.btnVoiceSearch).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						voiceDialog.show();
						// The input bar is hidden when voice search opens.
						inputBar.hide();
					}
				});
		edtInput = (EditText) flInputBar.findViewById(R.id.edtInput);
		edtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus opens the bar with the city's history; losing focus hides it and
				// clears the shared adapter.
				if (hasFocus) {
					inputBar.show();
					getHistory();
				} else {
					inputBar.hide();
					busSearchAdapter.clear();
				}
			}
		});
	}

	public void getHistory() {

		try {
			// A null city or a database error is only logged, leaving the list unchanged.
			busSearchRecords = dbManager.getElseBusSearchHistories(city
					.getCity_name());
			refreshList(busSearchRecords);
		} catch (Exception e) {
			LogUtils.i("BusTabActivity---" + e.toString());
		}

	}

	private class SearchTextWatcher extends InputWatcher {

		@Override
		public void afterTextChanged(Editable searchText) {

			inputBar.show();
			elseCitysearch(searchText);
		}

	}
}
