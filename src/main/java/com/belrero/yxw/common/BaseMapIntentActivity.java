/*
 * Base screen for map pages, with the same title bar, button hooks, content frame, location
 * overlay and default city as BaseMapActivity, plus a bottom radio-group tab bar. init reads the
 * tab labels, sizes each tab icon by screen density and installs a listener. That listener starts
 * the screen for the checked tab and records a statistics event under the tab's label. context and
 * currentCity here are static fields of this class, separate from the same-named fields in
 * BaseMapActivity.
 */
package com.belrero.yxw.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.e511map.android.maps.MapActivity;
import com.e511map.android.maps.MapView;
import com.belrero.yxw.BusTabActivity_;
import com.belrero.yxw.CallTaxiActivity;
import com.belrero.yxw.IntercityActivity;
import com.belrero.yxw.MoreActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.SelfDriveActivity;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.StaticticsUtil;

@SuppressLint("Override")
public class BaseMapIntentActivity extends MapActivity {
	/**
	 * Set in onCreate; getBoundedDrawable and the tab listener read it, so both need onCreate to
	 * have run first.
	 */
	protected static Context context;
	private MapView baseMapView;
	private boolean locationEnable;
	private MyLocationOverlayProxy baseLocationOverlay;
	public static City currentCity;

	private TextView tvTitle;
	protected Button btnLeft;
	protected Button btnRight;

	private RadioGroup rgMain;
	private RadioButton rbSelfDrive;
	private RadioButton rbBus;
	private RadioButton rbIntercity;
	private RadioButton rbCallTaxi;
	private RadioButton rbMore;

	private String selfDrive;// 自驾车
	private String bus;// 公交
	private String intercity;// 城际
	private String callTaxi;// 叫车
	private String more;// 更多

	/**
	 * Display density in pixels per dp, for example 2.0 on a screen with two pixels per dp. It is
	 * read in init before any icon is sized.
	 */
	private float density;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_basemap);
		context = this;
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnRight = (Button) findViewById(R.id.btnRight);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onLeftBtnClick();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onRightBtnClick();
			}
		});
		initCtl();
	}

	/**
	 * Order matters. initResource fills the labels the listener later logs, and density must be
	 * set before getBoundedDrawable uses it. The views are looked up in the current layout, so
	 * this must run after the layout holding rgMain is in place.
	 */
	private void init() {
		initResource();
		density = getResources().getDisplayMetrics().density;

		rgMain = (RadioGroup) findViewById(R.id.rgMain);
		rbSelfDrive = (RadioButton) findViewById(R.id.rbSelfDrive);
		rbBus = (RadioButton) findViewById(R.id.rbBus);
		rbIntercity = (RadioButton) findViewById(R.id.rbIntercity);
		rbCallTaxi = (RadioButton) findViewById(R.id.rbCallTaxi);
		rbMore = (RadioButton) findViewById(R.id.rbMore);

		Drawable drawable = getBoundedDrawable(R.drawable.state_main_selfdrive);
		Drawable drawable1 = getBoundedDrawable(R.drawable.state_main_bus);
		Drawable drawable2 = getBoundedDrawable(R.drawable.state_main_intercity);
		Drawable drawable3 = getBoundedDrawable(R.drawable.state_main_calltaxi);
		Drawable drawable4 = getBoundedDrawable(R.drawable.state_main_more);

		// setCompoundDrawables draws nothing for a drawable without bounds, which is why each icon
		// comes from getBoundedDrawable. The null arguments leave the left, right and bottom
		// positions empty.
		rbSelfDrive.setCompoundDrawables(null, drawable, null, null);
		rbBus.setCompoundDrawables(null, drawable1, null, null);
		rbIntercity.setCompoundDrawables(null, drawable2, null, null);
		rbCallTaxi.setCompoundDrawables(null, drawable3, null, null);
		rbMore.setCompoundDrawables(null, drawable4, null, null);

		rgMain.setOnCheckedChangeListener(new MainCheckChangeListener());
	}

	/**
	 * Bounds are 32 by 28 dp, converted to pixels and truncated. At density 1.5 the icon is 48 by
	 * 42 pixels; at 2.75 it is 88 by 77.
	 */
	@SuppressWarnings("deprecation")
	private Drawable getBoundedDrawable(int resid) {
		Drawable drawable = context.getResources().getDrawable(resid);
		drawable.setBounds(0, 0, (int) (32 * density), (int) (28 * density));
		return drawable;
	}

	private void initResource() {
		selfDrive = getString(R.string.selfdrive);
		bus = getString(R.string.bus);
		intercity = getString(R.string.intercity);
		callTaxi = getString(R.string.call_taxi);
		more = getString(R.string.more);
	}

	protected void onPause() {
		super.onPause();
	};

	protected void onResume() {
		super.onResume();
	};

	/**
	 * Call this once the subclass has its MapView; the context argument is unused.
	 */
	public void initBaseMapView(Context context, MapView mapView,
			boolean isOpenLocation) {
		this.baseMapView = mapView;
		this.locationEnable = isOpenLocation;
		initBaseMap();
		initCtl();
	}

	@SuppressWarnings("deprecation")
	public void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Fills in the default city only while currentCity is null, so a city set elsewhere persists
	 * across screens.
	 */
	private void initCtl() {
		if (currentCity == null) {
			currentCity = new City();
			currentCity.setArea("广东省");
			currentCity.setCityName("深圳市");
			currentCity.setCityCode("0755");
		}
	}

	public MyLocationOverlayProxy getLocationOverlayProxy() {
		return baseLocationOverlay;
	}

	/**
	 * The overlay is always created, so getLocationOverlayProxy is non-null afterwards. It is
	 * attached to the map only when locationEnable is true.
	 */
	private void initBaseMap() {
		baseMapView.setBuiltInZoomControls(false);
		baseLocationOverlay = new MyLocationOverlayProxy(this, baseMapView);
		if (locationEnable) {
			baseMapView.getOverlays().add(baseLocationOverlay);
		}
		baseMapView.setBuiltInZoomControls(false);
	}

	/**
	 * Replaces the stored overlay and always attaches the new one to the given map.
	 */
	protected void OpenLocation(MapView baseMapView) {
		baseLocationOverlay = new MyLocationOverlayProxy(this, baseMapView);
		baseMapView.getOverlays().add(baseLocationOverlay);
	}

	public void setLeftButtonText(String str) {
		btnLeft.setText(str);
	}

	public void setRightButtonText(String str) {
		btnRight.setText(str);
	}

	public void setLeftBtnBg(int res) {
		btnLeft.setBackgroundResource(res);
	}

	public void setRightBtnBg(int res) {
		btnRight.setBackgroundResource(res);
	}

	public void setTitle(String title) {
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
	}

	public void onLeftBtnClick() {
		onBackPressed();
	}

	public void onRightBtnClick() {
	}

	/**
	 * Removing the existing children first makes each call swap the page content instead of
	 * stacking layouts.
	 */
	public void setBaseContentView(int layoutResId) {
		FrameLayout llContent = (FrameLayout) findViewById(R.id.content);
		llContent.removeAllViews();
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(layoutResId, null);
		llContent.addView(v);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Overloads startActivity with a Class argument and starts the screen for a result with
	 * request code 1. Every screen opened this way, tabs included, therefore reports back under
	 * code 1.
	 */
	public void startActivity(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivityForResult(intent, 1);
	}

	/**
	 * Opens one screen per tab, then logs a statistics event named by that tab's label; ids
	 * outside the five tabs do nothing. The listener reacts only to check changes, so tapping the
	 * tab that is already checked starts nothing.
	 */
	private class MainCheckChangeListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rbSelfDrive:
				startActivity(SelfDriveActivity.class);
				StaticticsUtil.staticticsForGet(context, selfDrive);
				break;
			case R.id.rbBus:
				startActivity(BusTabActivity_.class);
				StaticticsUtil.staticticsForGet(context, bus);
				break;
			case R.id.rbIntercity:
				startActivity(IntercityActivity.class);
				StaticticsUtil.staticticsForGet(context, intercity);
				break;
			case R.id.rbCallTaxi:
				startActivity(CallTaxiActivity.class);
				StaticticsUtil.staticticsForGet(context, callTaxi);
				break;
			case R.id.rbMore:
				startActivity(MoreActivity_.class);
				StaticticsUtil.staticticsForGet(context, more);
				break;
			}
		}

	}
}
