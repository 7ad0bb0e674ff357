/*
 * Shows traffic camera snapshots grouped by road. On start it fetches the road list on a
 * background task, then loads the cameras of the first road. Tapping a road in the sliding
 * right-hand panel reloads the cameras for that road. Each camera list feeds three views that are
 * kept in step by index: a swipeable pager with one CctvViewpager per camera, a thumbnail Gallery,
 * and the name label. listUrlArrayList and listRoadName keep the same order and are also passed to
 * the grid screen. The pager listener and the gallery listener update each other through indicator
 * and isGalleryCilck.
 */
package com.belrero.yxw;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.belrero.image.VCTouchImageViewPager;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.ViewBase;
import com.belrero.yxw.adapter.BasePageAdapter2;
import com.belrero.yxw.adapter.CameraRoadCountListAdapter;
import com.belrero.yxw.bean.RoadMDL;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.common.adapter.CctvGalleryAdapter;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.CCTVWS;
import com.belrero.yxw.widget.CctvViewpager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CctvActivity extends BaseActivity {
	Context mContext;
	/**
	 * Cameras of the road currently shown, replaced after each successful loadCCtvByNameTask;
	 * pager and gallery positions index into it to look up the camera name.
	 */
	private List<TrafficImage> cctvs;
	private List<TrafficImage> Allcctvs;
	/**
	 * Roads from the last road-list query; a tap on row n of lvRoadList reads roads.get(n), so the
	 * rows in roadNameList must keep this order.
	 */
	private List<RoadMDL> roads;
	private CCTVWS cctvws;
	private Gallery gallery;
	private ListView lvRoadList;
	private LinearLayout llPanel, llNeiPanel;
	/**
	 * One map per road for lvRoadList, under the key "roadName". A road with 12 cameras, for
	 * example, shows as its name followed by (12).
	 */
	private ArrayList<HashMap<String, String>> roadNameList;
	/**
	 * Pager pages in the same order as cctvs. This list is shared with viewpagerAdapter, so every
	 * change to it needs notifyDataSetChanged.
	 */
	private LinkedList<ViewBase> mList;
	private VCTouchImageViewPager viewpager;
	private BasePageAdapter2 viewpagerAdapter;
	private Button btnFav, btnRefresh;
	private TranslateAnimation mShowAnimation, mHideAnimation;
	private String allCamera;
	private int screenWidth;
	private int downX, upX;
	
	/**
	 * Time-stamped image URLs, index-aligned with mList and with the gallery items; the gallery
	 * adapter and CctvGridView read this list.
	 */
	private ArrayList<String> listUrlArrayList;
	private ArrayList<String> listRoadName;
	private boolean left = false, // 判断方向
			right = false;// 判断方向
	/**
	 * Set by a gallery tap just before it moves the pager, so that onPageSelected does not move
	 * the gallery back; onPageSelected then clears it.
	 */
	private boolean isGalleryCilck = false;
	
	private boolean isScrolling = false;// 判断viewpager是否是拖动

	/**
	 * Pixel offset from the previous onPageScrolled call, compared with the next offset to decide
	 * between left and right.
	 */
	private int lastValue = -1;

	ArrayList<HashMap<String, String>> photoLists;
	/**
	 * Index of the page currently shown; it is static, so every instance of this activity shares
	 * it.
	 */
	private static int indicator = 0;// 切换点

	private SmartImageView smartImageView;
	private TextView tvName;
	private CameraRoadCountListAdapter cameraRoadCountAdapter;

	private int whichItem = 0;
	private int totalCurrentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.cctvlist);
		setRightBtnBg(R.drawable.ic_search_f1);
		
		mContext = this;
		// init must run before initAnimation and loadData, because it creates cctvws, the lists,
		// the adapters and the views that the tasks and the animation listeners use.
		init();
		initAnimation();
		loadData();
	}

	private void init() {
		setTitle("路况照片");
		tvName = (TextView) findViewById(R.id.tvName);
		smartImageView = (SmartImageView) findViewById(R.id.my_image_main);
		viewpager = (VCTouchImageViewPager) findViewById(R.id.vCTouchImageViewPagercctv);
		mList = new LinkedList<ViewBase>();
		viewpagerAdapter = new BasePageAdapter2(this, mList);
		viewpager.setAdapter(viewpagerAdapter);

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Pages load their image only when they are selected; bindAdpater loads only the
				// first page itself.
				mList.get(arg0).onLoad();
				if (!isGalleryCilck) {
					gallery.setSelection(arg0, true);
				}
				isGalleryCilck = false;
				indicator = arg0;
				tvName.setText(cctvs.get(arg0).getCameraName());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (isScrolling) {
					if (lastValue > arg2) {
						// 递减，向右侧滑动
						right = true;
						left = false;
					} else if (lastValue < arg2) {
						// 递增，向左侧滑动
						right = false;
						left = true;
					} else if (lastValue == arg2) {
						right = left = false;
					}
				}
				// This is updated on every callback, even when no drag is under way, so the first
				// comparison in a new drag uses the offset where the last scroll stopped.
				lastValue = arg2;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 1 is ViewPager.SCROLL_STATE_DRAGGING; the settling and idle states both clear
				// isScrolling.
				if (arg0 == 1) {
					isScrolling = true;
				} else {
					isScrolling = false;
				}
			}
		});
		gallery = (Gallery) findViewById(R.id.gallery);
		btnFav = (Button) findViewById(R.id.btnFav);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		lvRoadList = (ListView) findViewById(R.id.lvRoadList);
		llPanel = (LinearLayout) findViewById(R.id.llPanel);
		llNeiPanel = (LinearLayout) findViewById(R.id.llNeiPanel);
		// screenWidth is the display width minus one, e.g. 480 gives 479. The 200 px panel is
		// placed at that x, so it lies past the right edge until it is shown.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth() / 1 - 1;
		AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(200,
				AbsoluteLayout.LayoutParams.FILL_PARENT, screenWidth, 0);
		android.widget.LinearLayout.LayoutParams llParams = (android.widget.LinearLayout.LayoutParams) llNeiPanel
				.getLayoutParams();
		llParams.width = 199;
		llParams.height = android.widget.LinearLayout.LayoutParams.FILL_PARENT;
		llNeiPanel.setLayoutParams(llParams);
		llPanel.setLayoutParams(lParams);

		cctvws = new CCTVWS();
		cctvs = new ArrayList<TrafficImage>();
		Allcctvs = new ArrayList<TrafficImage>();
		roadNameList = new ArrayList<HashMap<String, String>>();
		
		// Binds the "roadName" key of each row map to the tvCameraCount view of the row template.
		cameraRoadCountAdapter = new CameraRoadCountListAdapter(this,
				roadNameList, R.layout.cctv_cameraroad_item_template,
				new String[] { "roadName" }, new int[] { R.id.tvCameraCount });
		lvRoadList.setAdapter(cameraRoadCountAdapter);
		lvRoadList.setOnItemClickListener(onItemClickListener);

		listUrlArrayList = new ArrayList<String>();
		listRoadName = new ArrayList<String>();
		gallery.setOnItemClickListener(onItemClickListener);
		// Passes the current names and URLs under the keys name and url inside a bundle named
		// bundle, which is where CctvGridView reads them.
		btnFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CctvActivity.this, CctvGridView.class);

				Bundle bundle = new Bundle();
				bundle.putStringArrayList("name", listRoadName);
				bundle.putStringArrayList("url", listUrlArrayList);
				intent.putExtra("bundle", bundle);

				CctvActivity.this.startActivity(intent);
			}
		});
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the image for the gallery's selected position and reloads the current
				// page. An out-of-range index, such as one before any cameras have loaded, is
				// caught here and only logged.
				try {
					smartImageView.setImageResource(R.drawable.nodata);
					smartImageView.setImageUrl(listUrlArrayList.get(gallery
							.getSelectedItemPosition()));
					mList.get(indicator).onLoad();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void loadData() {
		DialogHelper.showProgressDialog(this, "查询数据中...");
		loadRoadListTask task = new loadRoadListTask();
		task.execute();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The gallery and the road list share this one listener, which tells them apart by
			// view id.
			switch (parent.getId()) {
			case R.id.gallery:
				indicator = position;
				// Set before setCurrentItem, so that onPageSelected, reached through it, leaves
				// the gallery where the user tapped.
				isGalleryCilck = true;
				viewpager.setCurrentItem(position);
				tvName.setText(cctvs.get(indicator).getCameraName());
				break;
			// 设置选中列表的position为所点击的position
			case R.id.lvRoadList:
				whichItem = position;
				// Loads the tapped road's cameras and slides the panel closed; the road list
				// itself stays as it is.
				loadCctvData(roads.get(whichItem).getRoadName());
				hideRightMenu();
				break;
			default:
				break;
			}
		}
	};

	// 左右滑动超过100像素时切换到上一张或下一张（循环）
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				upX = (int) event.getX();
				int index = 0;
				if (upX - downX > 100) {
					if (gallery.getSelectedItemPosition() == 0) {
						index = gallery.getCount() - 1;
					} else {
						index = gallery.getSelectedItemPosition() - 1;
					}
				} else if (downX - upX > 100) {
					if (gallery.getSelectedItemPosition() == gallery.getCount() - 1) {
						index = 0;
					} else {
						index = gallery.getSelectedItemPosition() + 1;
					}
				}
				gallery.setSelection(index, true);
				try {
					smartImageView.setImageResource(R.drawable.nodata);
					smartImageView.setImageUrl(listUrlArrayList.get(index));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					tvName.setText(listRoadName.get(index));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * Shows the progress dialog and starts loadCCtvByNameTask; each path of that task's
	 * onPostExecute closes the dialog.
	 */
	private void loadCctvData(String roadName) {
		DialogHelper.showProgressDialog(this, "查询数据中...");
		loadCCtvByNameTask task = new loadCCtvByNameTask();
		task.execute(roadName);
	}

	/**
	 * Rebuilds every camera view from the given list. It clears the URL, name and page lists,
	 * creates one CctvViewpager per camera, resets the pager to page 0, and installs a new gallery
	 * adapter.
	 */
	private void bindAdpater(List<TrafficImage> cctvs) {
		if (cctvs != null) {
			listUrlArrayList.clear();
			listRoadName.clear();
			mList.clear();
			viewpager.removeAllViews();
			for (int i = 0; i < cctvs.size(); i++) {
				// The current-time query suffix makes each URL distinct, so a reload fetches a
				// fresh snapshot rather than a cached one: a URL u becomes u?<millis>.
				listUrlArrayList.add(cctvs.get(i).getIphoneURL() + "?"
						+ System.currentTimeMillis());
				listRoadName.add(cctvs.get(i).getCameraName());
				CctvViewpager c = new CctvViewpager(this);
				c.setImageUrl(cctvs.get(i).getIphoneURL() + "?"
						+ System.currentTimeMillis());
				// Only the first page is loaded here, because onPageSelected loads each other page
				// when it is reached.
				if (i == 0) {
					c.onLoad();
				}
				mList.add(c);
			}
			viewpagerAdapter.notifyDataSetChanged();
			// Passing false jumps straight to page 0 without a smooth scroll, and indicator is
			// reset to match.
			viewpager.setCurrentItem(0, false);
			indicator = 0;
		}
		if (cctvs.size() > 0) {
			tvName.setText(cctvs.get(0).getCameraName());
		}
		// A new adapter is built on every bind; it reads the two lists that were just refilled.
		cctvgalleryadapter = new CctvGalleryAdapter(listUrlArrayList,
				listRoadName, mContext);
		gallery.setAdapter(cctvgalleryadapter);
	}

	CctvGalleryAdapter cctvgalleryadapter;

	/**
	 * 加载路列表
	 */
	private class loadRoadListTask extends AsyncTask<String, Integer, JSONObject> {
		/**
		 * Both requests run off the UI thread. allCamera is kept in a field and not read. A
		 * response that is not valid JSON returns null.
		 */
		@Override
		protected JSONObject doInBackground(String... arg0) {
			String json = cctvws.fetchRoadList();
			allCamera = cctvws.fetchAllCamera();
			try {
				return new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jObject) {
			// A null result means the road-list response could not be parsed as JSON.
			if (jObject == null) {
				DialogHelper.showTost(CctvActivity.this, "查询失败！");
				DialogHelper.closeProgressDialog();
				return;
			}
			if (JsonUtil.GetJsonStatu(jObject)) {
				try {
					roads = Json2EntitiesUtil.GetRoadMDLs(jObject);
					roadNameList.clear();
					for (RoadMDL road : roads) {
						HashMap<String, String> maps = new HashMap<String, String>();
						// The label is the road name followed by its camera count in brackets.
						maps.put("roadName", road.getRoadName() + "("
								+ road.getCctvNum() + ")");
						roadNameList.add(maps);
					}
					cameraRoadCountAdapter.notifyDataSetChanged();

					// Loads cameras for the first road. An empty road list throws here and falls
					// into the catch, which shows the failure toast.
					loadCctvData(roads.get(0).getRoadName());
					
					DialogHelper.closeProgressDialog();
				} catch (Exception ex) {
					Log.e("cctv", String.valueOf(ex.getMessage()));
					DialogHelper.showTost(CctvActivity.this, "查询失败！");
					DialogHelper.closeProgressDialog();
				}
			} else {
				DialogHelper.showTost(CctvActivity.this, "查询失败！");
				DialogHelper.closeProgressDialog();
			}
		}

	}
	
	/**
	 * 加载数据
	 */
	private class loadCCtvByNameTask extends
			AsyncTask<String, Integer, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... arg0) {
			// arg0[0] is the road name that loadCctvData passes to execute.
			String json = cctvws.fetchCameraByRoad(arg0[0]);
			try {
				return new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jObject) {
			try {
				// If the response is null or its status is false, nothing is bound; the dialog is
				// closed and the failure toast is shown.
				if (jObject != null) {
					if (JsonUtil.GetJsonStatu(jObject)) {
						cctvs = Json2EntitiesUtil.GetCCTVS(jObject);
						DialogHelper.closeProgressDialog();
						bindAdpater(cctvs);
						return;
					}
				}
				DialogHelper.closeProgressDialog();
				DialogHelper.showTost(CctvActivity.this, "查询失败！");
			} catch (java.lang.NullPointerException ex) {
				DialogHelper.closeProgressDialog();
				DialogHelper.showTost(CctvActivity.this, "查询失败！");
			}
		}
	}

	/**
	 * Whether the panel is open or opening; it flips at the start of each slide, not at the end.
	 */
	boolean isShow = false;
	/**
	 * True while either slide animation runs. Both listeners set and clear it, and the show and
	 * hide methods ignore calls while it is set.
	 */
	private boolean isRunning = false;

	private void showRightMenu() {
		if (!isRunning) {
			isShow = true;
			llPanel.startAnimation(mShowAnimation);
			llPanel.setVisibility(View.VISIBLE);
		}
	}

	private void hideRightMenu() {
		if (!isRunning) {
			isShow = false;
			llPanel.startAnimation(mHideAnimation);
			llPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRightBtnClick() {
		// Toggles the panel. With boolean operands, & evaluates both sides but gives the same
		// result as &&.
		if (!isRunning & isShow) {
			hideRightMenu();
		} else if (!isRunning & !isShow) {
			showRightMenu();
		}
		super.onRightBtnClick();
	}

	private void initAnimation() {
		// Each animation moves the panel by its own width of 200 px from its current layout
		// position: show moves it left, hide moves it right.
		mShowAnimation = new TranslateAnimation(0, -200, 0, 0);
		mHideAnimation = new TranslateAnimation(0, 200, 0, 0);
		mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				isRunning = true;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// clearAnimation drops the fillAfter offset, and the layout x is set back to
				// screenWidth, so the panel stays where the animation drew it.
				llPanel.clearAnimation();
				AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(200,
						AbsoluteLayout.LayoutParams.FILL_PARENT, screenWidth, 0);
				llPanel.setLayoutParams(lParams);
				isRunning = false;
			}
		});

		mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				isRunning = true;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The layout x becomes screenWidth - 200, e.g. 279 on a 480 px display, which puts
				// the panel's right edge at x 479.
				llPanel.clearAnimation();
				AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(200,
						AbsoluteLayout.LayoutParams.FILL_PARENT,
						CctvActivity.this.screenWidth - 200, 0);
				llPanel.setLayoutParams(lParams);
				isRunning = false;
			}
		});
		// Each slide takes 500 ms; fillAfter holds the end position until the end listener
		// replaces it with real layout params.
		mShowAnimation.setDuration(500);
		mShowAnimation.setFillAfter(true);
		mHideAnimation.setDuration(500);
		mHideAnimation.setFillAfter(true);
	}

	@Override
	public void onLeftBtnClick() {
		super.onLeftBtnClick();
		goBack();
	}
}
