/*
 * Draws an active navigation session on a Tencent map and keeps an on-map guidance board current.
 * The caller calls setNaviManager, then addToMap; addToMap calls populate, which builds the board
 * views, the route polyline and the start and end markers. The NavigationManager then reports
 * progress through the naviCallback, which moves the vehicle marker or the camera directly. Text
 * and icon changes go through HandlerUi as message codes 0 to 3, and the shared fields store the
 * values each message shows. removeFromMap clears the markers and the polyline so that a later
 * populate draws them again.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.navisdk.navigation.internal2.GeoPoint;
import com.tencent.tencentmap.navisdk.navigation.internal2.MapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NavigationOverlay {

	public void setOffrouteListener(OffRouteListener mListner) {
		offroutelistener = mListner;
	}

	/**
	 * Optional receiver that onOffRoute forwards to after the spoken prompt; it stays null until
	 * setOffrouteListener is called.
	 */
	private OffRouteListener offroutelistener = null;

	/**
	 * Registered with the manager in setNaviManager. Each method here only stores a value and
	 * posts a message code that HandlerUi maps to one view.
	 */
	private NaviCallback naviCallback = new NaviCallback() {

		public void onNewVehiclePostion(LatLng position, float fAngle) {
			if (position != null) {
				// The vehicle marker is created lazily at the first non-null position and reused
				// afterwards.
				if (markerVehicle == null) {
					markerVehicle = mapSoso.addMarker(new MarkerOptions()
							.anchor(0.5f, 0.5f)
		                    .icon(BitmapDescriptorFactory
		                            .fromAsset("navi_marker_location.png")).position(position));
					markerVehicle.setNaviState(true);
					markerVehicle.setInfoWindowEnable(false);
					
				}
				boolean boVehicleIsNaviState = markerVehicle.isNaviState();
				if(boCompossMode && !boVehicleIsNaviState) {
					markerVehicle.setNaviState(true);
				}
				// Map bearing is the reverse of the vehicle heading. For example, a heading of 90
				// gives 270, which turns the map so that the vehicle points up.
				float MapfAngle = (360 - fAngle);
				// In compass mode the camera follows the vehicle and the marker keeps rotation 0,
				// so no setPosition call is made here. Otherwise the marker itself moves and
				// turns, and the separate direction marker is removed.
				if(boCompossMode) {
					if(markerDirection == null) {
						markerDirection = mapSoso.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
	                    .icon(BitmapDescriptorFactory
	                            .fromAsset("navi_location_compass_nav.png")).position(position));
						markerDirection.setRotateAngle(0.00001f);
						markerDirection.setNaviState(true);
					}
					markerVehicle.setRotateAngle(0);
					mapSoso.animateToNaviPosition(position, MapfAngle, 45);
				}else {
					markerVehicle.setNaviState(false);
					markerVehicle.setPosition(position);
					markerVehicle.setRotateAngle(fAngle);
					if(markerDirection != null) {
						markerDirection.remove();
						markerDirection = null;
					}
				}
			}
		}

		public void onSetCurrentRoadName(String Current) {
			strCurRoad = Current;
			// Codes 0 to 3 must match the cases in HandlerUi.handleMessage.
			handUiUpdate.sendEmptyMessage(0);
		}

		public void onSetNextRoadName(String Next) {
			strNextRoad = Next;
			handUiUpdate.sendEmptyMessage(1);
		}

		public void onTextToSpeach(String strText) {
			naviManager.textToSpeech(strText);
		}

		public void onOffRoute() {
			naviManager.textToSpeech("已经偏航，重新计算路线");
			if (offroutelistener != null) {
				offroutelistener.onOffRoute();
			}
		}

		public void onArriveDestination() {
			naviManager.textToSpeech("到达目的地附近,导航结束");
		}

		// Only the distance to the next event is kept; iDistanceTotalLeft is ignored.
		public void onLeftDistanceToNextEvent(int iDistToNext,
				int iDistanceTotalLeft) {
			iDistToNextEvent = iDistToNext;
			handUiUpdate.sendEmptyMessage(2);
		}

		public void onTurnDirection(int iDirection) {
			// A message is posted only when the direction changes. Because the field starts at 0,
			// a first direction of 0 never reloads the icon, and the board keeps navi_icon_1.png
			// from createNaviBoard.
			if (iTurnDirection != iDirection) {
				iTurnDirection = iDirection;
				handUiUpdate.sendEmptyMessage(3);
			}
		}
	};

	public NavigationOverlay() {
		super();
	}

	private TencentMap mapSoso = null;
	private NavigationManager naviManager = null;
	private Marker markerVehicle = null;
	private Marker markerStart = null;
	private Marker markerEnd = null;
	private Marker markerDirection = null;
	private Polyline polylineRoute = null;
	/**
	 * Read on every vehicle update, so a change takes effect at the next position report.
	 */
	private boolean boCompossMode = false;
	public void setCompassMode(boolean boComposs) {
		boCompossMode = boComposs;
	}
	public boolean getCompassMode(){
		return boCompossMode;
	}
	/**
	 * Builds the polyline from the manager's current route and skips null points. Nothing is drawn
	 * when there is no route, or when its point list is null or empty, and polylineRoute then
	 * stays null.
	 */
	private void addRouteLine() {
		Route naviRout = naviManager.naviRouteCur;
		if (naviRout != null) {
			PolylineOptions options = new PolylineOptions();
			ArrayList<GeoPoint> listPts = naviRout.points;
			if (listPts != null) {
				int iPtSize = listPts.size();
				if (iPtSize > 0) {
					for (int i = 0; i < iPtSize; i++) {
						GeoPoint geoPt = listPts.get(i);
						if (geoPt == null)
							continue;
						LatLng mlatlng = MapUtil.getLatLngFromGeoPoint(geoPt);
						options.add(mlatlng);
					}
					polylineRoute = mapSoso.addPolyline(options);
				}
			}
		}
	}

	public void setNaviManager(NavigationManager manager) {
		// A null manager is ignored, so any earlier manager and its callback stay in place.
		if (manager != null) {
			naviManager = manager;
			naviManager.setOverlayNaviCallback(naviCallback);
		}
	}

	/**
	 * naviManager must already be set, because populate reads naviManager.naviRouteCur without a
	 * null check.
	 */
	public void addToMap(TencentMap mapv) {
		mapSoso = mapv;
		populate(mapSoso.getMapView().getContext());
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs this
	 * overlay, so handleMessage runs on that thread.
	 */
	private Handler handUiUpdate = new HandlerUi();
	private String strNextRoad = "";
	private String strCurRoad = "";
	private int iDistToNextEvent = 0;
	private int iTurnDirection = 0;

	LinearLayout viewNaviLinear = null;
	LinearLayout viewTurnLinear = null;
	LinearLayout viewLinearCurRoad = null;
	ImageView imgTurnAround = null;
	ImageView imgGoal = null;
	TextView textDistToTurnAround = null;
	TextView textNextRoad = null;
	TextView textCurrentRoad = null;
	/**
	 * View ids for the turn icon and the next-road text.
	 */
	final int ID_IMG_TURNAROUND = 1000;
	final int ID_TXV_NEXTROAD = 1001;

	private class HandlerUi extends Handler {

		public HandlerUi() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each case shows the latest value stored in the matching field by the callback.
			case 0:
				textCurrentRoad.setText(strCurRoad);
				break;
			case 1:
				textNextRoad.setText(strNextRoad);
				break;
			case 2:
				textDistToTurnAround.setText((new StringBuilder(String
						.valueOf(iDistToNextEvent))).append("米").toString());
				break;
			case 3:
				String strBitmapName = "";
				// Values below 60 pick a numbered icon; for example, direction 3 loads
				// navi_icon_3.png. Any other value shows the goal icon.
				if (iTurnDirection < 60) {
					strBitmapName = "navi_icon_" + iTurnDirection + ".png";
				} else {
					strBitmapName = "navi_icon_goal.png";
				}
				Bitmap mapDitection = MapUtil.readAssetsImg(mapSoso
						.getMapView().getContext(), strBitmapName);
				imgTurnAround.setImageBitmap(mapDitection);
				break;
			}
			super.handleMessage(msg);
		}

	}

	/**
	 * Lazily builds the top board: a horizontal row holding a vertical column (turn icon above the
	 * distance text) and then the next-road text. Each part is built only while its field is null.
	 */
	private void createNaviBoard(Context mContex) {
		if (viewNaviLinear == null) {
			viewNaviLinear = new LinearLayout(mContex);
			viewNaviLinear.setGravity(Gravity.CENTER_VERTICAL);
			// 0 and 1 are LinearLayout's HORIZONTAL and VERTICAL constants.
			viewNaviLinear.setOrientation(0);
			Bitmap bmpMarkerInfo = getBimpaFromAsset(mContex,
					"navi_layout_bg_big.png");
			BitmapDrawable bitmapDraw = new BitmapDrawable(
					mContex.getResources(), bmpMarkerInfo);
			viewNaviLinear.setBackgroundDrawable(bitmapDraw);
		}

		if (viewTurnLinear == null) {
			viewTurnLinear = new LinearLayout(mContex);
			viewTurnLinear.setGravity(Gravity.CENTER_VERTICAL);
			viewTurnLinear.setOrientation(1);
			imgTurnAround = new ImageView(mContex);
			imgTurnAround.setScaleType(ImageView.ScaleType.CENTER);
			Bitmap bitmap1 = getBimpaFromAsset(mContex, "navi_icon_1.png");
			imgTurnAround.setImageBitmap(bitmap1);
			imgTurnAround.setId(ID_IMG_TURNAROUND);
			viewTurnLinear.addView(imgTurnAround);

			textDistToTurnAround = new TextView(mContex);
			textDistToTurnAround.setTextColor(Color.BLACK);
			textDistToTurnAround.setTextSize(15.0f);
			textDistToTurnAround.setGravity(Gravity.CENTER);
			textDistToTurnAround.setText("");
			viewTurnLinear.addView(textDistToTurnAround);
			LinearLayout.LayoutParams linearParaTurnAround = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearParaTurnAround.leftMargin = 30;
			viewNaviLinear.addView(viewTurnLinear, linearParaTurnAround);

		}
		if (textNextRoad == null) {
			textNextRoad = new TextView(mContex);
			textNextRoad.setTextColor(Color.BLACK);
			textNextRoad.setTextSize(25.0f);
			textNextRoad.setGravity(Gravity.CENTER);
			textNextRoad.setText("下个路口");
			textNextRoad.setId(ID_TXV_NEXTROAD);
			// Weight 1 lets the next-road text take the width left over by the turn column.
			LinearLayout.LayoutParams linearParaNextRoad = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			viewNaviLinear.addView(textNextRoad, linearParaNextRoad);
		}
	}

	/**
	 * Creates the views when needed and attaches them to the map view only if they are not already
	 * its children. This lets populate run more than once without adding duplicates.
	 */
	private void initNaviBoard(Context mContex) {
		if (viewNaviLinear == null) {
			createNaviBoard(mContex);
		}

		if (textCurrentRoad == null) {
			viewLinearCurRoad = new LinearLayout(mContex);
			viewLinearCurRoad.setGravity(Gravity.CENTER_VERTICAL);
			Bitmap bitmapCurroad = getBimpaFromAsset(mContex, "navi_info.png");
			BitmapDrawable curDrawable = new BitmapDrawable(
					mContex.getResources(), bitmapCurroad);
			viewLinearCurRoad.setBackgroundDrawable(curDrawable);
			viewLinearCurRoad.setGravity(Gravity.CENTER);

			textCurrentRoad = new TextView(mContex);
			textCurrentRoad.setTextColor(Color.BLACK);
			textCurrentRoad.setTextSize(25.0f);
			textCurrentRoad.setGravity(Gravity.CENTER);
			textCurrentRoad.setText("当前道路");

			viewLinearCurRoad.addView(textCurrentRoad);
		}

		// The current-road box is placed at the bottom centre with FrameLayout parameters, while
		// the top board below uses RelativeLayout parameters.
		int iIndexCurRoadView = mapSoso.getMapView().indexOfChild(
				viewLinearCurRoad);
		if (iIndexCurRoadView < 0) {
			FrameLayout.LayoutParams frameCurroadParas = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			frameCurroadParas.gravity = Gravity.BOTTOM | Gravity.CENTER;
			frameCurroadParas.bottomMargin = 20;

			mapSoso.getMapView().addView(viewLinearCurRoad, frameCurroadParas);
		}

		if (mapSoso.getMapView().indexOfChild(viewNaviLinear) < 0) {
			RelativeLayout.LayoutParams relativeParas = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeParas.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mapSoso.getMapView().addView(viewNaviLinear, relativeParas);
		}
	}

	/**
	 * Returns null when the context or asset manager is null or the asset cannot be opened.
	 * Decoding failures are also passed through as the result of BitmapFactory.decodeStream.
	 */
	public Bitmap getBimpaFromAsset(Context mContex, String strFileName) {
		Bitmap bitmap = null;
		if (mContex != null) {
			AssetManager assetManr = mContex.getAssets();
			if (assetManr != null) {
				InputStream inptStr = null;
				try {
					inptStr = assetManr.open(strFileName);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The stream is closed only after decoding, because decodeStream reads from it.
				if (inptStr != null) {
					bitmap = BitmapFactory.decodeStream(inptStr);
					try {
						inptStr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}

		return bitmap;
	}

	/**
	 * Does nothing until addToMap has set the map. It nulls each reference after removing it so
	 * that populate's null checks redraw it.
	 */
	public void removeFromMap() {
		if (mapSoso != null) {
			if (markerDirection != null) {
				markerDirection.remove();
				markerDirection = null;
			}
			if (markerEnd != null) {
				markerEnd.remove();
				markerEnd = null;
			}
			if (markerStart != null) {
				markerStart.remove();
				markerStart = null;
			}
			if (markerVehicle != null) {
				markerVehicle.remove();
				markerVehicle = null;
			}

			if (polylineRoute != null) {
				polylineRoute.remove();
				polylineRoute = null;
			}
		}

	}

	/**
	 * initNaviBoard runs before the mapSoso null check and uses the map view, so this must not run
	 * before addToMap has set the map.
	 */
	public void populate(Context mContext) {
		initNaviBoard(mContext);
		if (mapSoso != null) {
			/** 绘制导航线路 */
			if(polylineRoute == null){
				addRouteLine();
			}
			// 绘制起点
			Route naviRout = naviManager.naviRouteCur;
			// The start and end markers come from the route endpoints and are created only once
			// per reference. They are skipped when no route is current.
			if(naviRout != null){
				if (markerStart == null) {
					LatLng latlngStart = MapUtil
							.getLatLngFromGeoPoint(naviRout.from.point);
					markerStart = mapSoso.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory
									.fromAsset("line_strat_point.png"))
							.position(latlngStart));
					markerStart.setInfoWindowEnable(false);
				}
				// 绘制终点
				if (markerEnd == null) {
					LatLng latlngEnd = MapUtil
							.getLatLngFromGeoPoint(naviRout.to.point);
					markerEnd = mapSoso.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory
									.fromAsset("line_end_point.png"))
							.position(latlngEnd));
					markerEnd.setInfoWindowEnable(false);
				}
			}
		}

	}

}
