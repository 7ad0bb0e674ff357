/*
 * Shows a vector map with a fixed centre and buttons that toggle city traffic, highway traffic and
 * the base map. onCreate configures the map view and its controller, then wires each button. Every
 * toggle flips one flag on the map view and relabels its button from the flag read back
 * afterwards, so the label matches the map's own state. Another button opens ActivityHome, and the
 * location button animates back to the starting centre.
 */
package com.belrero.yxw.intercity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapActivity;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.talvirio.android.hightway.activity.ActivityHome;
import com.belrero.yxw.R;

public class ShowTrafficActivity extends MapActivity {
	private MapView mMapView = null;
	protected MapController mController = null;

	Button mBtnTraffic;
	Button mBtnHighWayTraffic;
	Button mBtnMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshowtrafficdemo);
		mMapView = (MapView) findViewById(R.id.mapview);
		mMapView.setPlaceName(false);
		mMapView.setLogoPos(4);
		mMapView.setBuiltInZoomControls(true);
		mController = mMapView.getController();
		MapView.SetMapMiniScale(9);

		// 通过控制器mController设置中心点（坐标为经纬度乘以1E6）
		mController.setCenter(new GeoPoint(22546400, 114061600));
		// 设置地图资源服务器
		String mapServerAddr = "http://203.0.113.10/vecmap";
		mMapView.SetMapServerUrl(mapServerAddr);

		mMapView.setEnabled(true);

		mMapView.setFocusable(true);

		mMapView.SetItsRoadWidth(6);// 设置道路线宽

		mMapView.SetBackMapColor(254, 254, 10);// 设置底图背景颜色

		mMapView.getController().setZoom(11); // 设置地图缩放
		findViewById(R.id.btnHigh).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(
								ShowTrafficActivity.this,
								ActivityHome.class));
					}
				});
		mMapView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves every key event to the map view's default handling.
				return false;
			}
		});

		mBtnTraffic = (Button) findViewById(R.id.traffic);
		// Each label is set from the map's current flag, so it matches the map's state before any
		// click.
		if (mMapView.isTraffic())
			mBtnTraffic.setText(R.string.hidetraffic);
		else
			mBtnTraffic.setText(R.string.showtraffic);
		View.OnClickListener ls = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The state is read back after the toggle rather than tracked locally, so the
				// label follows whatever the map view accepted.
				mMapView.SetShowTraffic(!mMapView.isTraffic());
				if (mMapView.isTraffic())
					mBtnTraffic.setText(R.string.hidetraffic);
				else {
					mBtnTraffic.setText(R.string.showtraffic);
				}
			}
		};
		mBtnTraffic.setOnClickListener(ls);

		// 显示高速公路实时路况按钮
		mBtnHighWayTraffic = (Button) findViewById(R.id.highway_traffic);
		if (mMapView.isHighWayTraffic())
			mBtnHighWayTraffic.setText(R.string.hidehightwaytraffic);
		else
			mBtnHighWayTraffic.setText(R.string.showhightwaytraffic);
		View.OnClickListener ls1 = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mMapView.SetShowHighWayTraffic(!mMapView.isHighWayTraffic());
				if (mMapView.isHighWayTraffic())
					mBtnHighWayTraffic.setText(R.string.hidehightwaytraffic);
				else {
					mBtnHighWayTraffic.setText(R.string.showhightwaytraffic);
				}
			}
		};
		mBtnHighWayTraffic.setOnClickListener(ls1);

		// 显示或隐藏矢量地图按钮
		mBtnMap = (Button) findViewById(R.id.showmap);
		if (mMapView.isShowMap())
			mBtnMap.setText(R.string.hidemap);
		else
			mBtnMap.setText(R.string.showmap);
		View.OnClickListener ls2 = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMapView.setShowMap(!mMapView.isShowMap());
				if (mMapView.isShowMap())
					mBtnMap.setText(R.string.hidemap);
				else
					mBtnMap.setText(R.string.showmap);
			}

		};
		mBtnMap.setOnClickListener(ls2);

		// 回到地图中心点按钮
		ImageButton location = (ImageButton) findViewById(R.id.location);

		View.OnClickListener ls3 = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This is the same point as the initial centre: 22546400 and 114061600 are 22.5464
				// and 114.0616 degrees multiplied by 1E6.
				mController.animateTo(new GeoPoint(22546400, 114061600));
			}
		};

		location.setOnClickListener(ls3);
	}

	@Override
	protected void onResume() {
		// The map view gets its own resume call before super.onResume; the null check guards the
		// field assigned in onCreate.
		if (mMapView != null)
			mMapView.onResume();
		super.onResume();
	}
}
