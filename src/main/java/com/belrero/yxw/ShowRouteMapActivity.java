/*
 * Shows a bus route on a map in one of two modes chosen by the "mode" extra. With "busLine", each
 * stop in GlobalData.lineDetail becomes a marker in one itemized overlay, and focusing a marker
 * moves a bubble view onto it. In any other mode, MyOverlay redraws red lines through the point
 * lists in GlobalData.Points on every map draw. init always centers the map on the first point of
 * GlobalData.Points, so that shared data must hold at least one segment with one point before this
 * screen starts.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.model.StationMDL;

import java.util.List;
import java.util.Map;

public class ShowRouteMapActivity extends BaseMapActivity {

	private MapView mMapview;
	private View mapTapView;
	MyItemizedOverlay overlays;
	String mode = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	/**
	 * 跳转到公交页面
	 */
	@Override
	public void onRightBtnClick() {
		// SINGLE_TOP together with CLEAR_TOP brings back an existing bus home screen in the back
		// stack and drops the screens above it.
		Intent intent = new Intent();
		intent.setClass(ShowRouteMapActivity.this, SZBusTabAcivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
	}

	/**
	 * 初始化
	 */
	private void init() {
		setBaseContentView(R.layout.mapactivity);
		setTitle("线路");
	

		mMapview = (MapView) findViewById(R.id.amap);
		mMapview.getController().setZoom(5);
		btnRight.setVisibility(View.VISIBLE);
		setRightButtonText("公交首页");
		initBaseMapView(this, mMapview,false);
		RelativeLayout.LayoutParams lParams=(RelativeLayout.LayoutParams) btnRight.getLayoutParams();
		btnRight.setBackgroundResource(R.drawable.btn_base_selector);
		lParams.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
		// Points are stored as integer strings, "x" as longitude and "y" as latitude; GeoPoint
		// takes latitude first, so the two values are swapped when it is built.
		List<Map<String, Object>> list = (List<Map<String, Object>>) GlobalData.Points.get(0).get("points");
		int lon;
		int lat;
		lon = Integer.parseInt(list.get(0).get("x").toString());
		lat = Integer.parseInt(list.get(0).get("y").toString());
		GeoPoint point = new GeoPoint(lat, lon);
		overlays = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.ic_map_bus)), this);
		overlays.setOnFocusChangeListener(focusChangeListener);
		overlays.clearOverlay();
		
		//气泡初始化，底部居中对齐
		mapTapView = View.inflate(this, R.layout.template_taxitapview, null);
		// The bubble is added once, with gravity 81 (bottom | center horizontal), so its
		// bottom-center edge sits on its anchor point; showPopView later sets that point and shows
		// it.
		mMapview.addView(mapTapView, new MapView.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT,null,81));
		// A NullPointerException here, for example when lineDetail is unset in busLine mode, is
		// only logged, and the map stays without route markings.
		try {
			mMapview.getController().setCenter(point);
			Intent intent = getIntent();
			if (intent != null) {
				mode = intent.getStringExtra("mode");
			}

			if (mode != null&& mode.equalsIgnoreCase("busLine")) {
				setData();
			} else {
				MyOverlay myOverlay = new MyOverlay();
				mMapview.getOverlays().add(myOverlay);
			}
		} catch (NullPointerException e) {
			Log.e("map", "空引用");
		}
		System.gc();
	}

	/**
	 * 清除气泡
	 */
	private void clearPopView()
	{		
		if(mapTapView!=null)
		{
			mapTapView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示气泡
	 * @param item
	 */
	public void showPopView(OverlayItem item)
	{
		if(item==null||mapTapView==null)
			return;
		mMapview.setOnClickListener(null);
		// The layout params from addView are reused with their point moved to the item, and
		// updateViewLayout moves the bubble over that marker.
		MapView.LayoutParams geoLP=(MapView.LayoutParams) mapTapView.getLayoutParams();
		geoLP.point=item.getPoint();
		TextView desc=(TextView) mapTapView.findViewById(R.id.tvBusRoute);
		desc.setText(item.getTitle());
		mMapview.updateViewLayout(mapTapView, geoLP);
		mapTapView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 气泡焦点变化事件
	 */
	ItemizedOverlay.OnFocusChangeListener focusChangeListener=new ItemizedOverlay.OnFocusChangeListener() {
		
		@Override
		public void onFocusChanged(ItemizedOverlay<?> overlay, OverlayItem item) {
			// A null item means focus was cleared, so the bubble is hidden.
			if(item!=null)
			{
				showPopView(item);
			}
			else {
				clearPopView();
			}
			
		}
	};
	
	/**
	 * 添加标注点
	 */
	void setData() {

		// Stops are added in list order; each one's title is its stop name, and that title is what
		// the bubble shows.
		for (int i = 0; i < GlobalData.lineDetail.getBusstoplist().size(); i++)
		{
			StationMDL model = GlobalData.lineDetail.getBusstoplist().get(i);
			int lon = Integer.parseInt(model.getX());
			int lat = Integer.parseInt(model.getY());
			String stopname = model.getStopName();
			GeoPoint point = new GeoPoint(lat, lon);
			
			OverlayItem overlayitem = new OverlayItem(point, stopname, "");
			// 第一个点
			if (i == 0)
			 {

				overlayitem.setMarker(MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.ic_map_start)));
			}
			// 最后一个点
			if (i == GlobalData.lineDetail.getBusstoplist().size() - 1)
			{
				overlayitem.setMarker(MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.ic_map_end)));
			}
			overlays.addOverlay(overlayitem);
		}

		// The overlay is added to the map only once, after every item is in it, and invalidate
		// forces a redraw.
		mMapview.getOverlays().add(overlays);
		mMapview.invalidate();		
	}

	/**
	 * 绘制线路
	 */
	public class MyOverlay extends Overlay {

		@SuppressLint("DrawAllocation")
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, false);
			// lastPoint carries over between segments, so the end of one segment joins the start
			// of the next; while its x is 0 it counts as having no previous point, and the first
			// point draws a zero-length line to itself.
			Point lastPoint = new Point();
			for (int i = 0; i < GlobalData.Points.size(); i++) {

				List<Map<String, Object>> list = (List<Map<String, Object>>) GlobalData.Points.get(i).get(
						"points");
				Paint paintLine = new Paint();
				paintLine.setColor(Color.RED);
				paintLine.setStrokeWidth(5);
				paintLine.setStyle(Paint.Style.STROKE);

				for (int x = 0; x < list.size(); x++) {

					int lon = Integer.parseInt(list.get(x).get("x").toString());
					int lat = Integer.parseInt(list.get(x).get("y").toString());
					GeoPoint point = new GeoPoint(lat, lon);

					Point screenPts = new Point();
					mapView.getProjection().toPixels(point, screenPts);
					if (lastPoint.x == 0) {
						lastPoint = screenPts;
					}
					canvas.drawLine(lastPoint.x, lastPoint.y, screenPts.x,
							screenPts.y, paintLine);

					lastPoint = screenPts;

					// 第一个点
					if (i == 0 && x == 0) {
						Bitmap bmp = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_map_start);
						canvas.drawBitmap(
								bmp,
								screenPts.x - bmp.getScaledWidth(canvas) / 2,
								screenPts.y - bmp.getScaledHeight(canvas),
								paintLine);
					}
					// 最后一个点
					else if (i == GlobalData.Points.size() - 1
							&& x == list.size() - 1) {
						Bitmap bmp = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_map_end);
						canvas.drawBitmap(
								bmp,
								screenPts.x - bmp.getScaledWidth(canvas) / 2,
								screenPts.y - bmp.getScaledHeight(canvas),
								paintLine);
					}

				}

			}
		}
	}
}
