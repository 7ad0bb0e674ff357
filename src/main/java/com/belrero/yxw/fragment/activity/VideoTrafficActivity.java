/*
 * Shows the traffic cameras of one road, given by the roadName extra, as tiles and plays the
 * chosen camera in a fragment. onCreate reads the extras and initData starts an AsyncTask that
 * fetches the road's cameras. On the UI thread the task inflates one tile per camera into
 * line_video and creates a matching VideoFragment in the same index order. It then puts the
 * fragment whose camera name equals the CameraName extra into pager_traffic. Tapping a tile
 * replaces the fragment by the tile's index tag, and three buttons switch the tiles between a
 * horizontal strip and two- or three-column grids.
 */
package com.belrero.yxw.fragment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.fragment.VideoFragment;
import com.belrero.yxw.fragment.adapter.VideoGridAdapter;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.ImageLoadUtil;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.TrafficImageWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTrafficActivity extends FragmentActivity implements
		OnClickListener {

	private ImageView ibBack1;
	private TextView tv_dao;
	private TextView btaHome;
	private GridView gv_gridView;
	private ImageLoadUtil imageUtil;
	private String roadName;
	private static final int VIEW_SELECT = 1;
	public static final int SURFACE_SIZE = 1;
	private LinearLayout line_video;
	private String CameraName;
	/**
	 * Index of the tile and fragment to show first; it stays 0 when no camera name matches
	 * CameraName.
	 */
	int selectedIndex;
	private HorizontalScrollView hs_xuanzhe;
	public List<View> mViews;
	private List<Fragment> fragments;
	private TrafficImageWS cctvws;
	private int WindowWidth;
	/**
	 * The three layout buttons, filled at the end of InitListener; the handler enables all of them
	 * again when a VIEW_SELECT message arrives.
	 */
	private View[] tvs = new View[3];
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case VIEW_SELECT:
				for (int i = 0; i < tvs.length; i++) {
					tvs[i].setEnabled(true);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_video_traffic);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, used for every tile size below.
		WindowWidth = wm.getDefaultDisplay().getWidth();

		fragments = new ArrayList<Fragment>();

		Intent intent = getIntent();
		roadName = intent.getStringExtra("roadName");
		CameraName = intent.getStringExtra("CameraName");

		initView();
		initData();
		InitListener();
	}

	private void initFragment() {
		FragmentManager manger = getSupportFragmentManager();

		FragmentTransaction begin = manger.beginTransaction();

		// Uses add rather than replace because this runs once, when the container is empty; later
		// tile taps replace it.
		begin.add(R.id.pager_traffic, fragments.get(selectedIndex));

		begin.commit();
		// Then scrolls the strip horizontally by the selected tile's own getScrollX value.
		hs_xuanzhe.scrollTo(
				line_video.getChildAt(selectedIndex).getScrollX(), 0);
	}

	private void InitListener() {

		ibBack1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btaHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Static flag set while VideoUnicastActivity is alive; if it is, finishing this
				// screen returns to it instead of starting a second copy.
				if (VideoUnicastActivity.Activitystait) { // 判断activity是否在运行
					VideoTrafficActivity.this.finish();
				} else {
					Intent intent = new Intent(VideoTrafficActivity.this,
							VideoUnicastActivity.class);
					startActivity(intent);
				}

			}
		});
		// 监听视图选择按钮
		OnClickListener textOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = VIEW_SELECT;
				// All three buttons are disabled while a layout change runs, which blocks taps
				// during it; every path below ends with a VIEW_SELECT message that enables them
				// again.
				for (int i = 0; i < tvs.length; i++) {
					tvs[i].setEnabled(false);
				}
				switch (v.getId()) {
				case R.id.tv1:
					// Already in this layout: enable the buttons at once and skip the rebuild.
					if (layout == 0) {
						handler.sendEmptyMessage(VIEW_SELECT);
						return;
					}
					layout = 0;
					for (int i = 0; i < line_video.getChildCount(); i++) {
						// Half-width tiles whose height is three quarters of their width, e.g. a
						// 720 px screen gives 360 by 270.
						int wid1 = WindowWidth / 2;
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								wid1, wid1 - wid1 / 4);
						line_video.getChildAt(i).setLayoutParams(params);
					}
					hs_xuanzhe.setVisibility(View.VISIBLE);
					gv_gridView.setVisibility(View.GONE);

					break;
				case R.id.tv2:
					if (layout == 1) {
						handler.sendEmptyMessage(VIEW_SELECT);
						return;
					}
					layout = 1;
					for (int i = 0; i < line_video.getChildCount(); i++) {
						int wid1 = WindowWidth / 2;
						// These tiles get AbsListView params, the type GridView expects of its
						// children.
						AbsListView.LayoutParams lay1 = new AbsListView.LayoutParams(
								wid1, wid1 - wid1 / 4);

						line_video.getChildAt(i).setLayoutParams(lay1);
					}
					gv_gridView.setNumColumns(2);
					gv_gridView.setVerticalSpacing(0);
					hs_xuanzhe.setVisibility(View.GONE);
					gv_gridView.setVisibility(View.VISIBLE);
					VideoGridAdapter adapter = (VideoGridAdapter) gv_gridView
							.getAdapter();
					adapter.notifyDataSetChanged();
					break;
				case R.id.tv3:
					if (layout == 2) {
						handler.sendEmptyMessage(VIEW_SELECT);
						return;
					}
					layout = 2;
					for (int i = 0; i < line_video.getChildCount(); i++) {
						// A third of the width and 10 px less high, e.g. a 720 px screen gives 240
						// by 230.
						int wid1 = WindowWidth / 3;
						AbsListView.LayoutParams lay2 = new AbsListView.LayoutParams(
								wid1, wid1 - 10);
						line_video.getChildAt(i).setLayoutParams(lay2);
					}
					gv_gridView.setNumColumns(3);
					gv_gridView.setVerticalSpacing(10);
					hs_xuanzhe.setVisibility(View.GONE);
					gv_gridView.setVisibility(View.VISIBLE);
					VideoGridAdapter adapter2 = (VideoGridAdapter) gv_gridView
							.getAdapter();
					adapter2.notifyDataSetChanged();
					break;

				default:
					break;
				}
				// Enables the buttons again one second after a real layout change.
				handler.sendEmptyMessageDelayed(VIEW_SELECT, 1000);

			}

		};
		View tv1 = findViewById(R.id.tv1);
		View tv2 = findViewById(R.id.tv2);
		View tv3 = findViewById(R.id.tv3);
		tv1.setOnClickListener(textOnClick);
		tv2.setOnClickListener(textOnClick);
		tv3.setOnClickListener(textOnClick);
		tvs[0] = tv1;
		tvs[1] = tv2;
		tvs[2] = tv3;
	}

	private void initData() {

		mViews = new ArrayList<View>();

		imageUtil = new ImageLoadUtil(this);
		cctvws = new TrafficImageWS();

		loadCctvData(roadName);
	}

	/**
	 * Current tile layout: 0 strip, 1 two-column grid, 2 three-column grid; the default 0 matches
	 * the strip, so a first tap on tv1 only enables the buttons again.
	 */
	private int layout;

	private void initView() {
		hs_xuanzhe = (HorizontalScrollView) findViewById(R.id.hs_xuanzhe);
		line_video = (LinearLayout) findViewById(R.id.line_video);
		ibBack1 = (ImageView) findViewById(R.id.ibBack1);
		btaHome = (TextView) findViewById(R.id.btnHome1);
		tv_dao = (TextView) findViewById(R.id.tv_dao);
		gv_gridView = (GridView) findViewById(R.id.gv_gridView);
		tv_dao.setText(roadName);
	}

	private void loadCctvData(String roadName) {
		// onPostExecute closes this dialog as its first step, whatever the result.
		DialogHelper.showProgressDialog(this, "查询数据中...");
		loadCCtvByNameTask task = new loadCCtvByNameTask();
		task.execute(roadName);
	}

	private class loadCCtvByNameTask extends AsyncTask<String, Integer, JSONObject> {

		protected void onPostExecute(JSONObject result) {
			// A NullPointerException anywhere in this block is swallowed, keeping whatever tiles
			// were added up to that point.
			try {
				DialogHelper.closeProgressDialog();
				// A null result, from an unparseable response, or a failed status leaves the
				// screen with no tiles.
				if (result != null && JsonUtil.GetJsonStatu(result)) {
					List<TrafficImage> cctvs = Json2EntitiesUtil.GetCCTVS(result);
					DialogHelper.closeProgressDialog();
					for (int i = 0; i < cctvs.size(); i++) {
						View view = View.inflate(VideoTrafficActivity.this,
								R.layout.pager_item_video_traffic, null);

						imageUtil.displayImage(
								(ImageView) view.findViewById(R.id.imag_loading),
								cctvs.get(i).getIphoneURL());
						((TextView) view.findViewById(R.id.traffic_name))
								.setText(cctvs.get(i).getCameraName());
						// The tag is the index into fragments and is read back in onClick, so
						// tiles and fragments must be added in the same order.
						view.setTag(i);
						view.setOnClickListener(VideoTrafficActivity.this);
						int wid1 = WindowWidth / 2;
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								wid1, wid1 - wid1 / 4);
						view.setLayoutParams(params);
						line_video.addView(view);
						// If several cameras share the name, the last match wins; with no
						// CameraName extra, equals(null) is false and index 0 remains.
						if (cctvs.get(i).getCameraName().equals(CameraName)) {
							selectedIndex = i;
						}

						VideoFragment vodeoFragment = new VideoFragment();
						vodeoFragment.setData(cctvs.get(i));
						fragments.add(vodeoFragment);

					}
					// Built after all tiles exist, because it takes line_video itself.
					gv_gridView.setAdapter(new VideoGridAdapter(
							VideoTrafficActivity.this, line_video, gv_gridView));
					// With no cameras there is no fragment at selectedIndex to add.
					if (!fragments.isEmpty()) {
						initFragment();
					}
				}
			} catch (NullPointerException e) {
			}
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			// Only the first parameter is used, which is the road name passed by loadCctvData.
			String result = cctvws.fetchCameraByRoad(arg0[0]);
			LogUtils.i("doInBackground----" + result);
			JSONObject object = null;
			try {
				// A response that is not JSON yields null after its stack trace is printed.
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}
	}

	@Override
	public void onClick(View v) {
		// The tag must be the Integer set in onPostExecute; in this class the listener is attached
		// only to the camera tiles.
		int item = (Integer) v.getTag();

		FragmentManager manger = getSupportFragmentManager();

		FragmentTransaction begin = manger.beginTransaction();

		begin.replace(R.id.pager_traffic, fragments.get(item));

		begin.commit();
	}

}
