/*
 * Shows road-camera photos for a chosen road: a side menu lists roads with their camera counts,
 * and a swipeable pager with a thumbnail gallery shows the selected road's camera images. On
 * create, loadRoadListTask fetches the road list off the main thread and then starts
 * loadCCtvByNameTask for the road named in the launching intent or for the first road. bindAdpater
 * rebuilds the pager pages and gallery from the same camera list, so indexes in cctvs, mList and
 * the gallery line up. The right menu slides in and out with two translate animations, and
 * isRunning blocks toggling while one plays.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.image.VCTouchImageViewPager;
import com.belrero.yxw.adapter.BasePageAdapter2;
import com.belrero.yxw.adapter.CameraRoadCountListAdapter;
import com.belrero.yxw.adapter.CctvGalleryAdapter;
import com.belrero.yxw.bean.RoadMDL;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.common.ViewBase;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.TrafficImageWS;
import com.belrero.yxw.widget.BaseTitleActivity;
import com.belrero.yxw.widget.CctvViewpager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficImageActivity extends BaseTitleActivity {

	private ListView lvRoadList;

	private LinearLayout llPanel,llNeiPanel;

	private int screenWidth;
	private TextView tvName;

	private TrafficImageWS cctvws;
	/**
	 * Camera list for the current road; the gallery and pager listeners index it by position, so
	 * it must stay in step with mList.
	 */
	private List<TrafficImage> cctvs;
	private CameraRoadCountListAdapter cameraRoadCountAdapter;
	private List<RoadMDL> roads;

	private ArrayList<HashMap<String, String>> roadNameList;
	private VCTouchImageViewPager viewpager;
	private Gallery gallery;
	CctvGalleryAdapter cctvgalleryadapter;
	private BasePageAdapter2 viewpagerAdapter;
	/**
	 * One pager page per camera, built by bindAdpater and handed to the pager adapter;
	 * onPageSelected indexes into it to load a page's image.
	 */
	private LinkedList<ViewBase> mList;

	/**
	 * Pager drag state and the last pixel offset seen in onPageScrolled.
	 */
	private boolean isScrolling = false;
	private int lastValue = -1;
	/**
	 * Set by a gallery click so the page change it causes does not push the selection back onto
	 * the gallery; onPageSelected clears it.
	 */
	private boolean isGalleryCilck = false;

	private String roadName;

	private TranslateAnimation mShowAnimation, mHideAnimation;

	ArrayList<HashMap<String, String>> photoLists;

	private ArrayList<String> listUrlArrayList;
	private ArrayList<String> listRoadName;
	Context mContext;

	/**
	 * Shared by the gallery and the road list, told apart by the parent view id.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.gallery:
				// Must be set before setCurrentItem, because the pager's onPageSelected reads it.
				isGalleryCilck = true;

				viewpager.setCurrentItem(position);
				cctvgalleryadapter.setSelectItem(position);
				tvName.setText(cctvs.get(position).getCameraName());
				break;
			case R.id.lvRoadList:
				// Road list rows are built from roads in the same order, so the row position picks
				// the matching road.
				loadCctvData(roads.get(position).getRoadName());
				hideRightMenu();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_image);
		mContext = this;
		setHideImgHome();
		init();
		initAnimation();
		loadData();
		alignGalleryToLeft(gallery);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		setTitle("路况照片");
		setRightText("道路列表");
		setHideHome();
		setBtVisility();
		// Toggles the side menu, ignoring taps while a slide animation is running.
		btStick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isShow & !isRunning) {
					hideRightMenu();
				} else if (!isShow & !isRunning) {
					showRightMenu();
				}
			}
		});
		// Optional road to show first; when absent, the first road in the fetched list is used.
		roadName = getIntent().getStringExtra("roadName");
		tvName = (TextView) findViewById(R.id.tvName);
		viewpager = (VCTouchImageViewPager) findViewById(R.id.vCTouchImageViewPagercctv);

		gallery = (Gallery) findViewById(R.id.gallery);
		mList = new LinkedList<ViewBase>();
		viewpagerAdapter = new BasePageAdapter2(this, mList);
		viewpager.setAdapter(viewpagerAdapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				// Only the first page loads its image when built; every other page loads when it
				// is first selected here.
				mList.get(arg0).onLoad();
				if (!isGalleryCilck) {
					// Keeps the gallery in step with a swipe; skipped when the gallery itself
					// caused the change.
					gallery.setSelection(arg0, true);
				}

				isGalleryCilck = false;
				cctvgalleryadapter.setSelectItem(arg0);
				tvName.setText(cctvs.get(arg0).getCameraName());
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (isScrolling) {
					if (lastValue <= arg2 && lastValue >= arg2) {
					}
				}
				lastValue = arg2;
			}

			public void onPageScrollStateChanged(int arg0) {
				// State 1 is the pager's dragging state; settling and idle both count as not
				// scrolling.
				if (arg0 == 1) {
					isScrolling = true;
				} else {
					isScrolling = false;
				}
			}
		});

		lvRoadList = (ListView) findViewById(R.id.lvRoadList);
		llPanel = (LinearLayout) findViewById(R.id.llPanel);
		llNeiPanel=(LinearLayout) findViewById(R.id.llNeiPanel);
		WindowManager wm = getWindowManager();
		// One pixel short of the display width, e.g. 1080 gives 1079.
		screenWidth = wm.getDefaultDisplay().getWidth() * 1 / 1 - 1;
		// Places the 200-pixel-wide panel with its left edge at screenWidth, so it lies almost
		// wholly off the right edge until shown.
		AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(200,
				ViewGroup.LayoutParams.FILL_PARENT, screenWidth, 0);
		LinearLayout.LayoutParams linearlayout=(LinearLayout.LayoutParams)llNeiPanel.getLayoutParams();
		// The inner panel is one pixel narrower than its 200-pixel parent.
		linearlayout.width=199;
		linearlayout.height=ViewGroup.LayoutParams.FILL_PARENT;
		llNeiPanel.setLayoutParams(linearlayout);
		llPanel.setLayoutParams(lParams);

		cctvws = new TrafficImageWS();
		cctvs = new ArrayList<TrafficImage>();
		roadNameList = new ArrayList<HashMap<String, String>>();
		cameraRoadCountAdapter = new CameraRoadCountListAdapter(this,
				roadNameList, R.layout.cctv_cameraroad_item_template,
				new String[] { "roadName" }, new int[] { R.id.tvCameraCount });
		lvRoadList.setAdapter(cameraRoadCountAdapter);
		lvRoadList.setOnItemClickListener(onItemClickListener);

		listUrlArrayList = new ArrayList<String>();
		listRoadName = new ArrayList<String>();
		gallery.setOnItemClickListener(onItemClickListener);

	}

	private void loadData() {
		DialogHelper.showProgressDialog(this, "查询数据中...");
		loadRoadListTask task = new loadRoadListTask();
		task.execute();

	}

	private void loadCctvData(String roadName) {
		DialogHelper.showProgressDialog(this, "查询数据中...");
		loadCCtvByNameTask task = new loadCCtvByNameTask();
		task.execute(roadName);

	}

	/**
	 * Rebuilds URLs, names and pager pages for a new camera list, then gives the gallery a fresh
	 * adapter over the refilled URL and name lists.
	 */
	private void bindAdpater(List<TrafficImage> cctvs) {
		// 主要是图片GALLERY和其他东西的构造
		if (cctvs != null) {

			listUrlArrayList.clear();
			listRoadName.clear();
			mList.clear();
			viewpager.removeAllViews();
			for (int i = 0; i < cctvs.size(); i++) {
				// The current time as a query string makes each load's URL differ, e.g.
				// "…jpg?1700000000000"; the gallery and pager URLs come from separate clock reads,
				// so their stamps can differ.
				listUrlArrayList.add(cctvs.get(i).getIphoneURL() + "?"
						+ System.currentTimeMillis());
				listRoadName.add(cctvs.get(i).getCameraName());
				CctvViewpager viewitem = new CctvViewpager(this);
				viewitem.setImageUrl(cctvs.get(i).getIphoneURL() + "?"
						+ System.currentTimeMillis());
				if (i == 0) {
					viewitem.onLoad();
				}
				mList.add(viewitem);
			}
			// the gallery learns the new road's count before the pager moves it to a page
			if (cctvgalleryadapter != null) {
				cctvgalleryadapter.notifyDataSetChanged();
			}
			viewpagerAdapter.notifyDataSetChanged();
		}

		if (cctvs.size() > 0)
			tvName.setText(cctvs.get(0).getCameraName());
		// A new adapter is made on every bind, which also covers the first bind, when
		// cctvgalleryadapter is still null.
		cctvgalleryadapter = new CctvGalleryAdapter(listUrlArrayList,
				listRoadName, mContext);

		gallery.setAdapter(cctvgalleryadapter);
	}

	// 异步
	private class loadRoadListTask extends
			AsyncTask<String, Integer, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			String jsonStr = cctvws.fetchRoadList();
			// 顺手捎带一份图片
			cctvws.fetchAllCamera();
			JSONObject results = null;
			try {
				// Unparseable text leaves results null, which onPostExecute reports as a failed
				// query.
				results = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				DialogHelper.showTost(TrafficImageActivity.this, "查询失败！");
				DialogHelper.closeProgressDialog();
			} else {
				if (JsonUtil.GetJsonStatu(result)) {
					try {

						roads = Json2EntitiesUtil.GetRoadMDLs(result);
						roadNameList.clear();
						HashMap<String, String> map;
						for (RoadMDL item : roads) {
							map = new HashMap<String, String>();
							// Row text joins road name and camera count, e.g. a road with 12
							// cameras shows as "name(12)".
							map.put("roadName", item.getRoadName() + "("
									+ item.getCctvNum() + ")");
							roadNameList.add(map);
						}
						cameraRoadCountAdapter.notifyDataSetChanged();

						// 查询路况信息
						if (roadName != null) {
							loadCctvData(roadName);

						} else {
							// An empty road list makes get(0) throw; the catch below logs it and
							// the failure toast is shown.
							loadCctvData(roads.get(0).getRoadName());
						}

						DialogHelper.closeProgressDialog();
						return;
					} catch (Exception e) {
						Log.e("cctv", e.getMessage());
					}
				}
				DialogHelper.showTost(TrafficImageActivity.this, "查询失败！");
				DialogHelper.closeProgressDialog();
			}
		}
	}

	// 根据道路名称获取CCTV集合
	private class loadCCtvByNameTask extends
			AsyncTask<String, Integer, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			// params[0] is the road name passed to execute by loadCctvData.
			String jsonAll = cctvws.fetchCameraByRoad(params[0]);
			JSONObject results = null;
			try {
				results = new JSONObject(jsonAll);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Closed first so the dialog goes away on every path, success or failure.
			DialogHelper.closeProgressDialog();
			try {
				if (result != null) {
					if (JsonUtil.GetJsonStatu(result)) {
						cctvs = Json2EntitiesUtil.GetCCTVS(result);
						bindAdpater(cctvs);
						return;
					}
				}
			} catch (NullPointerException e) {
			}
			DialogHelper.showTost(TrafficImageActivity.this, "查询失败！");
		}
	}

	/**
	 * True while a menu slide animation plays; set and cleared by the animation listeners.
	 */
	private boolean isRunning = false;
	boolean isShow = false;

	/**
	 * Plays the slide-in and marks the menu shown; the final position is set when the animation
	 * ends.
	 */
	private void showRightMenu() {
		if (!isRunning) {
			isShow = true;
			llPanel.startAnimation(mShowAnimation);
			llPanel.setVisibility(LinearLayout.VISIBLE);
		}
	}

	private void hideRightMenu() {
		if (!isRunning) {
			isShow = false;
			llPanel.startAnimation(mHideAnimation);
			llPanel.setVisibility(LinearLayout.VISIBLE);
		}
	}

	/**
	 * 初始化弹出动画
	 */
	private void initAnimation() {
		// Both move 200 pixels horizontally: left to show the panel, right to hide it.
		mShowAnimation = new TranslateAnimation(0, -200, 0, 0);
		mHideAnimation = new TranslateAnimation(0, 200, 0, 0);
		mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				isRunning = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Replaces the animated offset with the real position just past the screen edge, e.g.
			// x = 1079 on a 1080-wide display.
			public void onAnimationEnd(Animation animation) {
				llPanel.clearAnimation();
				AbsoluteLayout.LayoutParams mParams = new AbsoluteLayout.LayoutParams(
						200, ViewGroup.LayoutParams.FILL_PARENT, screenWidth, 0);
				llPanel.setLayoutParams(mParams);
				isRunning = false;
			}
		});
		mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				isRunning = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Fixes the panel at screenWidth - 200 so it stays where the slide left it, e.g. x =
			// 879 for screenWidth 1079.
			public void onAnimationEnd(Animation animation) {
				llPanel.clearAnimation();
				AbsoluteLayout.LayoutParams mParams = new AbsoluteLayout.LayoutParams(
						200, ViewGroup.LayoutParams.FILL_PARENT, screenWidth - 200, 0);
				llPanel.setLayoutParams(mParams);
				isRunning = false;
			}
		});
		mShowAnimation.setDuration(500);
		// Keeps the moved position drawn until onAnimationEnd swaps it for real layout params.
		mShowAnimation.setFillAfter(true);
		mHideAnimation.setDuration(500);
		mHideAnimation.setFillAfter(true);
	}

	/**
	 * Gives the gallery a negative left margin so its items start toward the left edge instead of
	 * centred.
	 */
	private void alignGalleryToLeft(Gallery gallery) {
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int padding;

		int minWidth = width;
		int gap = 16;
		// On a 1080-wide display padding is 1080 - 150 - 32 = 898, so the margin is -898; at width
		// 120 padding is 60 - 75 - 16 = -31, giving a margin of +31.
		if (minWidth <= 150)
			padding = width / 2 - 75 - gap;
		else
			padding = width - 150 - gap * 2;

		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		mlp.setMargins(-padding, mlp.topMargin, mlp.rightMargin,
				mlp.bottomMargin);
	}
}
