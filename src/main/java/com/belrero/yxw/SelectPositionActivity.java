/*
 * Lets the user pick a route start or end point by tapping a map, then hands the chosen
 * coordinates back as the activity result. The "mode" extra decides which tap overlay is
 * installed: 1 installs the end overlay, any other value the start overlay. A tap moves a marker
 * view to the point and asks for confirmation; confirming stores the point, sets its flag and
 * calls onBackPressed, which packs only flagged points into the result. A first location fix,
 * routed through the handler as message 108, centres the map and may preset the start point.
 */
package com.belrero.yxw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.MyLocationOverlay;
import com.e511map.android.maps.Overlay;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.webservice.WebServiceBase;

public class SelectPositionActivity extends BaseMapActivity {
	private MapView mMapview;
	private MyLocationOverlay myLocationOverlay;
	private GeoPoint mGeoPoint;
	private Overlay startOverlay;
	private Overlay endOverlay;
	private View mapTapView;
	private View endView;
	private boolean blnStarted = false;
	private boolean blnEnded = false;
	private GeoPoint startGeoPoint;
	private GeoPoint endGeoPoint;
	int mode = 0;// 0起点，1终点
	/**
	 * Set in onDestroy so the delayed zoom runnable in init stops touching the map once the
	 * activity is gone.
	 */
	private boolean destroy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		destroy = false;
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroy = true;
	}

	/**
	 * A pair from the extras is used only when both values are nonzero, so startx=0 with any
	 * starty leaves startGeoPoint null; the keys match those written by onBackPressed.
	 */
	private void getInitPoint() {
		Intent intent = getIntent();
		int startx = intent.getIntExtra("startx", 0);
		int starty = intent.getIntExtra("starty", 0);
		int endx = intent.getIntExtra("endx", 0);
		int endy = intent.getIntExtra("endy", 0);

		if (startx != 0 && starty != 0) {
			startGeoPoint = new GeoPoint(startx, starty);
		}

		if (endx != 0 && endy != 0) {
			endGeoPoint = new GeoPoint(endx, endy);
		}
	}

	/**
	 * A point goes into the result only when its flag is set and it is non-null, so a point
	 * cleared through the reset dialog is left out even though its field still holds it; the
	 * result code is always 0.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, TransferActivity_.class);
		if (blnStarted && startGeoPoint != null) {
			intent.putExtra("startx", startGeoPoint.getLongitudeE6());
			intent.putExtra("starty", startGeoPoint.getLatitudeE6());
		}

		if (blnEnded && endGeoPoint != null) {
			intent.putExtra("endx", endGeoPoint.getLongitudeE6());
			intent.putExtra("endy", endGeoPoint.getLatitudeE6());
		}
		setResult(0, intent);
		super.onBackPressed();
	}

	private void init() {
		setContentView(R.layout.mapactivity);
		mode = getIntent().getIntExtra("mode", 0);
		mMapview = (MapView) findViewById(R.id.amap);
		MapView.SetMapMiniScale(9);
		mMapview.SetMapServerUrl(WebServiceBase.SelfDrive.MAP_SERVER_URL);
		OpenLocation(mMapview);
		initBaseMapView(this, mMapview, true);
		mMapview.getController().setZoom(15);
		// The zoom is set to 15 now and raised to 16 after 1000 ms; the destroy check keeps the
		// runnable from reaching a map whose activity has ended.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				if(mMapview!=null && !destroy){
					mMapview.getController().setZoom(16);
				}
			}
		}, 1000);
		

		// The map stays on the default point until a location fix arrives, or for good if no
		// provider is enabled.
		mMapview.getController().setCenter(GlobalData.defaultGeoPoint);
		myLocationOverlay = getLocationOverlayProxy();
		// The fix callback is only registered when a provider is enabled; it posts message 108 so
		// that the handling runs on the handler's thread rather than in the callback.
		if (LocationHelper.isProviderEnable(this)) {
			myLocationOverlay.runOnFirstFix(new Runnable() {
				public void run() {
					handler.sendMessage(Message.obtain(handler, 108));
				}
			});
		}
		// 81 = bottom | center_horizontal
		mapTapView = View.inflate(this, R.layout.template_simgleimg, null);
		// Both markers use the same layout and start with no geo point; showTapView and
		// showEndView set the point before showing them.
		mMapview.addView(mapTapView,
				new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, null, 81));
		endView = View.inflate(this, R.layout.template_simgleimg, null);
		mMapview.addView(endView,
				new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, null, 81));
		getInitPoint();
		startOverlay = new Overlay() {
			@Override
			public boolean onTap(final GeoPoint p, MapView mapView) {
				showTapView(p);
				new AlertDialog.Builder(SelectPositionActivity.this).setTitle("确认")
						.setMessage("是否以此为起点？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								startGeoPoint = p;
								blnStarted = true;
								// Confirming ends the screen at once with the start point in the
								// result.
								onBackPressed();
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mapTapView.setVisibility(View.GONE);
								dialog.dismiss();
							}
						}).show();
				// The dialog is shown no matter what the overlay's default tap handling returns.
				return super.onTap(p, mapView);
			}
		};
		endOverlay = new Overlay() {
			@Override
			public boolean onTap(final GeoPoint p, MapView mapView) {
				showEndView(p);
				new AlertDialog.Builder(SelectPositionActivity.this).setTitle("确认")
						.setMessage("是否以此为终点？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								blnEnded = true;
								endGeoPoint = p;
								onBackPressed();
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								endView.setVisibility(View.GONE);
								dialog.dismiss();
							}
						}).show();
				return super.onTap(p, mapView);
			}
		};
		// Only one overlay is added, so a screen can set either the start or the end by tapping,
		// not both.
		if (mode == 1) {
			mMapview.getOverlays().add(endOverlay);
		} else {
			mMapview.getOverlays().add(startOverlay);
		}
	}

	/**
	 * Repositions the start marker by writing the new point into its layout params and reapplying
	 * them, then attaches a click listener whose "yes" clears blnStarted and hides the marker but
	 * keeps startGeoPoint.
	 */
	private void showTapView(GeoPoint p) {
		MapView.LayoutParams geoLP = (MapView.LayoutParams) mapTapView.getLayoutParams();
		geoLP.point = p;
		ImageView ivImageView = (ImageView) mapTapView.findViewById(R.id.mapImg);
		ivImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_start));
		mMapview.updateViewLayout(mapTapView, geoLP);
		mapTapView.setVisibility(View.VISIBLE);
		mapTapView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(SelectPositionActivity.this).setTitle("确认")
						.setMessage("是否重设起点？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								blnStarted = false;
								mapTapView.setVisibility(View.GONE);
							}

						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});
	}

	/**
	 * Mirrors showTapView for the end marker: it uses the end icon, and its reset clears blnEnded.
	 */
	private void showEndView(GeoPoint p) {
		MapView.LayoutParams geoLP = (MapView.LayoutParams) endView.getLayoutParams();
		geoLP.point = p;
		ImageView ivImageView = (ImageView) endView.findViewById(R.id.mapImg);
		ivImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_end));
		mMapview.updateViewLayout(endView, geoLP);
		endView.setVisibility(View.VISIBLE);
		endView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(SelectPositionActivity.this).setTitle("确认")
						.setMessage("是否重设终点？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								blnEnded = false;
								endView.setVisibility(View.GONE);
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});
	}

	/**
	 * The left button goes through onBackPressed so the result is set the same way as for the back
	 * key.
	 */
	@Override
	public void onLeftBtnClick() {
		onBackPressed();
		super.onLeftBtnClick();
	}

	/**
	 * 地图
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			try {
				switch (what) {
				// Falls back to the default point when no location is available; the marker is
				// shown only in mode 0, yet blnStarted is set in every mode, so even a mode 1
				// screen returns a start point, taken from the fix unless the extras already
				// supplied one.
				case 108://获取当前位置
					GeoPoint location = myLocationOverlay.getMyLocation();
					if (location != null) {
						mGeoPoint = location;
					} else {
						mGeoPoint = GlobalData.defaultGeoPoint;
					}
					mMapview.getController().animateTo(mGeoPoint);
					mMapview.invalidate();
					if (mode == 0) {
						showTapView(mGeoPoint);
					}
					blnStarted = true;
					if(startGeoPoint==null){
						startGeoPoint=mGeoPoint;
					}
					break;
				}
			} catch (Exception e) {
				Log.e("map", "sdfa");
			}

		}
	};
}
