/*
 * Base screen for map pages. onCreate installs a title bar whose left and right buttons call
 * overridable hooks. Subclasses place their own layout in its content frame through
 * setBaseContentView. A subclass with a map passes its MapView to initBaseMapView, which creates a
 * location overlay and attaches it only when location is enabled. context and currentCity are
 * static, so all instances share them.
 */
package com.belrero.yxw.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.e511map.android.maps.MapActivity;
import com.e511map.android.maps.MapView;
import com.belrero.yxw.R;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.map.MyLocationOverlayProxy;

public class BaseMapActivity extends MapActivity {
	protected static Context context;
	private MapView baseMapView;
	private boolean locationEnable;
	private MyLocationOverlayProxy baseLocationOverlay;
	public static City currentCity;

	private TextView tvTitle;
	protected Button btnLeft;
	protected Button btnRight;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_basemap);
		context = this;
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnRight = (Button) findViewById(R.id.btnRight);
		// Clicks go through onLeftBtnClick and onRightBtnClick, so subclasses change behaviour by
		// overriding those methods rather than replacing listeners.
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
	 * Call this once the subclass has its MapView. The context argument is not used, because the
	 * overlay is built with this activity.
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
	 * Fills in the default city only while currentCity is null, so a city chosen elsewhere
	 * survives new screens.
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

	private void initBaseMap() {
		// The overlay is created even when location is off, so getLocationOverlayProxy is non-null
		// after initBaseMapView either way.
		baseLocationOverlay = new MyLocationOverlayProxy(this, baseMapView);
		if (locationEnable) {
			baseMapView.getOverlays().add(baseLocationOverlay);
		}
		baseMapView.setBuiltInZoomControls(false);
	}

	/**
	 * Replaces the stored overlay with a new one and always adds it to the given map, so
	 * getLocationOverlayProxy then returns this newer overlay.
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
	 * Clearing the frame first means each call replaces the previous page layout instead of
	 * stacking a new one on top.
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
	 * Uses request code 1, so results from every screen started this way reach onActivityResult
	 * under the same code.
	 */
	public void startActivity(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivityForResult(intent, 1);
	}
}
