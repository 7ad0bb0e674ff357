/*
 * Shows a "nearby" picker for driving: a grid of eight fixed categories, a list of five category
 * groups with sub-keywords, a text and voice search box, and three buttons for recently used
 * categories. init builds all of this once, and onResume reloads the recent buttons from
 * DatabaseManager each time the screen shows. A grid tap, or a recent entry with an overlay id
 * other than -1, records the choice and ends the activity with result code 2 and a grid index. A
 * typed search, or a recent entry with overlay -1, starts a list screen with the keyword instead.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.adapter.BusNearbyListViewAdapter;
import com.belrero.yxw.adapter.SelfDriveNearbyAdapter;
import com.belrero.yxw.bean.BusNearbyListViewItem;
import com.belrero.yxw.bean.SelfDNearRecent;
import com.belrero.yxw.bean.SelfDriveNearbyItem;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.listener.OnVoiceRecognizeListener;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.util.ViewUtil;
import com.belrero.yxw.widget.BaseTitleActivity;
import com.belrero.yxw.widget.VoiceDialog;

import java.util.ArrayList;
import java.util.List;

public class SelfDriveNearbyActivity extends BaseTitleActivity {

	/**
	 * Used by the recent buttons and the grid to record choices, and by onResume to read them
	 * back.
	 */
	private DatabaseManager dbmManager = new DatabaseManager();

	private static final String MY_ACTION = "com.belrero.action.MY_ACTION";
	private ImageButton ibBack;
	private ImageButton ibDelete;
	private ImageView ibVoice;
	private Button btnSearch;
	private Button btnRecent1;
	private Button btnRecent2;
	private Button btnRecent3;
	private Button btnHome;
	protected EditText edtSearch;
	protected GridView gvNearby;
	protected ListView lvNearby;
	private BusNearbyListViewAdapter nearbyListViewAdapter;
	private SelfDriveNearbyAdapter nearbyAdapter;
	private VoiceDialog voiceDialog;
	public static final String NEARLAT = "NEARLAT";
	public static final String NEARLON = "NEARLON";
	/**
	 * Coordinates in degrees × 1E6, read from the NEARLAT and NEARLON extras; 0 means the extra
	 * was absent.
	 */
	private int nearlat, nearlon;
	private GeoPoint geoPoint;
	/**
	 * Grid position set by showInMap and sent back by searchIntent; it keeps its value between
	 * calls.
	 */
	int index;
	/**
	 * Serves all three recent buttons. refreshRecent sets the tag, so a button that has not been
	 * filled yet has no tag and a click on it does nothing.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SelfDNearRecent poiModel = (SelfDNearRecent) v.getTag();
			if (poiModel != null) {
				String keyword = poiModel.getPoiName();
				int logoResId = poiModel.getOverlayResId();

				// The entry is recorded again before acting, so reusing a recent choice counts as
				// a new use.
				dbmManager.addSelfNearRecent(poiModel);
				// The overlay id picks the route: -1 opens the keyword list screen, and any other
				// value returns the matching grid index through showInMap.
				if (logoResId == -1) {
					Intent searchIntent = NearbyListActivity_.intent(context)
							.get();
					searchIntent.putExtra("keyword", keyword);
					context.startActivity(searchIntent);
				} else {
					showInMap(keyword);
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_drive_nearby);
		init();
	}

	private void init() {
		setTitle("附近");
		// Both extras default to 0, and the point is built only when both are nonzero, so a
		// location on either zero axis counts as missing.
		nearlat = getIntent().getIntExtra(NEARLAT, 0);
		nearlon = getIntent().getIntExtra(NEARLON, 0);
		if (nearlat != 0 && nearlon != 0) {
			geoPoint = new GeoPoint(nearlat, nearlon);
		}
		// Writes the self-drive tag into the shared GlobalData.NearName. This is the same string
		// this screen passes as the list search type.
		GlobalData.NearName = "SelfDriver";
		btnRecent1 = (Button) findViewById(R.id.btnRecent1);
		btnRecent2 = (Button) findViewById(R.id.btnRecent2);
		btnRecent3 = (Button) findViewById(R.id.btnRecent3);
		btnRecent1.setOnClickListener(btnListener);
		btnRecent2.setOnClickListener(btnListener);
		btnRecent3.setOnClickListener(btnListener);
		voiceDialog = new VoiceDialog(context);
		voiceDialog.setTip("例如你可以说加油站,星级酒店,KTV....");
		// Recognised speech goes to listener, which only fills the search box.
		voiceDialog.setOnVoiceRecognizeListener(listener);
		ibDelete = (ImageButton) findViewById(R.id.ibDelete);
		// This listener, and the search listener below, use edtSearch, which is assigned further
		// down. That works because they read it only on click, after init has finished.
		ibDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edtSearch.setText("");
			}

		});
		ibVoice = (ImageView) findViewById(R.id.ibVoice);
		ibVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				voiceDialog.show();
			}
		});
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String keyword = edtSearch.getText().toString();
				// Empty input is ignored. Otherwise the keyword goes to the self-drive list screen
				// with type SelfDriver, and that screen saves the keyword as a recent entry once
				// its search succeeds.
				if (!TextUtils.isEmpty(keyword)) {
					Intent searchIntent = SelfNearbyListActivity_.intent(
							context).get();
					searchIntent.putExtra("keyword", keyword);
					searchIntent.putExtra("type", "SelfDriver");
					startActivity(searchIntent);
				}
			}
		});
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		gvNearby = (GridView) findViewById(R.id.gvNearby);
		nearbyAdapter = new SelfDriveNearbyAdapter(this, -1);
		gvNearby.setAdapter(nearbyAdapter);
		// Order matters here: a grid position is the index that searchIntent returns, and it must
		// stay in step with the title checks in showInMap.
		List<SelfDriveNearbyItem> nearbyGridViewItems = new ArrayList<SelfDriveNearbyItem>();
		SelfDriveNearbyItem nearbyGridViewItem = new SelfDriveNearbyItem();
		nearbyGridViewItem.setTitle("停车场")
				.setLogoResId(R.drawable.state_near_park)
				.setOverlayResId(R.drawable.a_bg);
		nearbyGridViewItems.add(nearbyGridViewItem);
		nearbyGridViewItem = new SelfDriveNearbyItem();
		nearbyGridViewItem.setTitle("加油站").setLogoResId(
				R.drawable.state_near_gas_station);
		nearbyGridViewItems.add(nearbyGridViewItem);
		nearbyGridViewItem = new SelfDriveNearbyItem();
		nearbyGridViewItem.setTitle("汽车维修")
				.setLogoResId(R.drawable.state_near_service_depot)
				.setOverlayResId(R.drawable.cinema_icon);
		nearbyGridViewItems.add(nearbyGridViewItem);
		nearbyGridViewItem = new SelfDriveNearbyItem();
		nearbyGridViewItem.setTitle("公交站").setLogoResId(
				R.drawable.state_near_bus).setOverlayResId(R.drawable.ktv_icon);
		nearbyGridViewItems.add(nearbyGridViewItem);
		nearbyGridViewItem = new SelfDriveNearbyItem();
		nearbyGridViewItem.setTitle("地铁站")
				.setLogoResId(R.drawable.state_metro)
				.setOverlayResId(R.drawable.hostipal_icon);
		nearbyGridViewItems.add(nearbyGridViewItem);
		nearbyGridViewItem = new SelfDriveNearbyItem();
		nearbyGridViewItem.setTitle("驾驶培训")
				.setLogoResId(R.drawable.state_near_drive_train)
				.setOverlayResId(R.drawable.restuarant_icon);
		nearbyGridViewItems.add(nearbyGridViewItem);
		nearbyGridViewItem = new SelfDriveNearbyItem();
		nearbyGridViewItem.setTitle("汽车站")
				.setLogoResId(R.drawable.state_near_motor_station)
				.setOverlayResId(R.drawable.library_icon);
		nearbyGridViewItems.add(nearbyGridViewItem);
		nearbyGridViewItem = new SelfDriveNearbyItem();
		nearbyGridViewItem.setTitle("自行车租赁点")
				.setLogoResId(R.drawable.state_near_bicycle_rental_points)
				.setOverlayResId(R.drawable.bank_icon);
		nearbyGridViewItems.add(nearbyGridViewItem);
		lvNearby = (ListView) findViewById(R.id.lvNearby);
		List<BusNearbyListViewItem> nearbyListViewItems = new ArrayList<BusNearbyListViewItem>();
		nearbyListViewAdapter = new BusNearbyListViewAdapter(context, -1);
		lvNearby.setAdapter(nearbyListViewAdapter);
		// Reference point for the list adapter: the current GlobalData location if known,
		// otherwise GlobalData.defaultGeoPoint, both as E6 integers.
		if (GlobalData.locationGeoPoint != null) {
			nearbyListViewAdapter.setLongitude(
					GlobalData.locationGeoPoint.getLongitudeE6()).setLatitude(
					GlobalData.locationGeoPoint.getLatitudeE6());
		} else {
			nearbyListViewAdapter.setLongitude(
					GlobalData.defaultGeoPoint.getLongitudeE6()).setLatitude(
					GlobalData.defaultGeoPoint.getLatitudeE6());
		}
		// Each group has a title, a colour, icons and up to ten search keywords. setShowBottom is
		// false for the first two groups and true for the other three.
		BusNearbyListViewItem nearbyListViewItem = new BusNearbyListViewItem();
		nearbyListViewItem
				.setTitle("酒店")
				.setTitleColor(0xFF00BAB8)
				.setArrowsResId(R.drawable.arrows_curture_education)
				.setLogoResId(R.drawable.grogshop)
				.setKey1("星级酒店")
				.setKey2("青年旅社")
				.setKey3("旅馆")
				.setKey4("特价酒店")
				.setShowBottom(false);
		nearbyListViewItems.add(nearbyListViewItem);
		nearbyListViewItem = new BusNearbyListViewItem();
		nearbyListViewItem
				.setTitle("美食")
				.setTitleColor(0xFF00BAB8)
				.setArrowsResId(R.drawable.arrows_health_medical)
				.setLogoResId(R.drawable.food)
				.setKey1("餐馆")
				.setKey2("西餐厅")
				.setKey3("快餐馆")
				.setKey4("咖啡屋")
				.setKey5("茶艺馆")
				.setKey6("蛋糕房")
				.setShowBottom(false);
		nearbyListViewItems.add(nearbyListViewItem);
		nearbyListViewItem = new BusNearbyListViewItem();
		nearbyListViewItem
				.setTitle("休闲娱乐")
				.setTitleColor(0xFFEEC224)
				.setArrowsResId(R.drawable.arrows_financing_institution)
				.setLogoResId(R.drawable.entertainment)
				.setKey1("高尔夫球场")
				.setKey2("KTV")
				.setKey3("桑拿")
				.setKey4("体育馆")
				.setKey5("保龄球馆")
				.setKey6("健身房")
				.setKey7("钓鱼")
				.setKey8("高尔夫练习场")
				.setKey9("其他休闲设施")
				.setShowBottom(true);
		nearbyListViewItems.add(nearbyListViewItem);
		nearbyListViewItem = new BusNearbyListViewItem();
		nearbyListViewItem
				.setTitle("旅游")
				.setTitleColor(0xFFFF5809)
				.setArrowsResId(R.drawable.arrows_workplace)
				.setLogoResId(R.drawable.tour)
				.setKey1("景点")
				.setKey2("公园")
				.setKey3("海滩")
				.setKey4("教堂")
				.setKey5("纪念馆")
				.setKey6("温泉")
				.setKey7("植物园")
				.setKey8("动物园")
				.setKey9("度假村")
				.setKey10("旅行社")
				.setShowBottom(true);
		nearbyListViewItems.add(nearbyListViewItem);
		nearbyListViewItem = new BusNearbyListViewItem();
		nearbyListViewItem
				.setTitle("购物")
				.setTitleColor(0xFFFF1F5B)
				.setArrowsResId(R.drawable.arrows_mark_building)
				.setLogoResId(R.drawable.shoping)
				.setKey1("超市")
				.setKey2("批发市场")
				.setKey3("便利店")
				.setKey4("建材市场")
				.setKey5("专卖店")
				.setKey6("首饰店")
				.setKey7("宠物店")
				.setKey8("洗衣店")
				.setKey9("五金店")
				.setKey10("体育用品")
				.setShowBottom(true);
		nearbyListViewItems.add(nearbyListViewItem);
		// Runs only after both adapters are attached and both lists are complete.
		refresh(nearbyListViewItems, nearbyGridViewItems);
		// Records the tapped category with its overlay id, then returns its position directly, so
		// this path does not need the title lookup in showInMap.
		gvNearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				SelfDriveNearbyItem nearbyItem = nearbyAdapter
						.getItem(position);
				String keyword = nearbyItem.getTitle();
				int logoResId = nearbyItem.getOverlayResId();
				SelfDNearRecent poiModel1 = new SelfDNearRecent();
				poiModel1.setOverlayResId(logoResId).setPoiName(keyword);
				dbmManager.addSelfNearRecent(poiModel1);
				searchIntent(position);
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in init lets entries written by the list screen, or by taps,
		// show up when the user comes back.
		getDNearRecents();
	}

	/**
	 * Returns to the caller with result code 2 and the grid position under "index", then closes
	 * this screen.
	 */
	private void searchIntent(int index) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("index", index);
		setResult(2, resultIntent);
		finish();
	}

	/**
	 * Maps a recent entry's title back to its grid position; for example, a recent "汽车维修" gives 2.
	 * A title that matches none of the eight leaves index unchanged, which is 0 on first use.
	 */
	private void showInMap(String keyword) {
		if (keyword.equals("停车场")) {
			index = 0;
		} else if (keyword.equals("加油站")) {
			index = 1;
		} else if (keyword.equals("汽车维修")) {
			index = 2;
		} else if (keyword.equals("公交站")) {
			index = 3;
		} else if (keyword.equals("地铁站")) {
			index = 4;
		} else if (keyword.equals("驾驶培训")) {
			index = 5;
		} else if (keyword.equals("汽车站")) {
			index = 6;
		} else if (keyword.equals("自行车租赁点")) {
			index = 7;
		}
		searchIntent(index);
	}

	/**
	 * Replaces rather than appends: both adapters are cleared first, and the list view height is
	 * recalculated only after the new rows are in.
	 */
	protected void refresh(List<BusNearbyListViewItem> nearbyItems,
			List<SelfDriveNearbyItem> nearbyGridItems) {
		nearbyAdapter.clear();
		nearbyAdapter.addAll(nearbyGridItems);
		nearbyListViewAdapter.clear();
		nearbyListViewAdapter.addAll(nearbyItems);
		ViewUtil.setListViewHeightBasedOnChildren(lvNearby);
	}

	private void getDNearRecents() {
		List<SelfDNearRecent> list = dbmManager.getSelfDNearRecent();
		refreshRecent(list);
	}

	/**
	 * Fills the buttons in list order, one entry per button. Buttons beyond the list size keep
	 * their previous tag and text.
	 */
	private void refreshRecent(List<SelfDNearRecent> list) {
		Button[] views = { btnRecent1, btnRecent2, btnRecent3 };
		for (int i = 0; i < list.size(); i++) {
			SelfDNearRecent nearRecent = list.get(i);
			Button btn = views[i];
			btn.setTag(nearRecent);
			btn.setText(nearRecent.getPoiName());
		}
	}

	/**
	 * Voice input never starts a search by itself; the user still presses the search button.
	 */
	private final OnVoiceRecognizeListener listener = new OnVoiceRecognizeListener() {

		@Override
		public void onSucceed(String keyword) {
			edtSearch.setText(keyword);
		}
	};

}
