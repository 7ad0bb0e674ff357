/*
 * Drives a nearby search screen: a fixed category grid, a category list with sub-keywords, three
 * recent-search buttons, a text box and voice input. load builds the fixed items on a background
 * thread and hands them to refresh on the UI thread. loadRecent does the same for recents read
 * through DatabaseManager on every onResume. A grid pick, or a recent with an overlay, is recorded
 * as recent, sent back to the caller with setResult, and finishes the activity. Typed keywords and
 * recents without an overlay open NearbyListActivity_ instead.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.belrero.yxw.adapter.BusNearbyGridViewAdapter;
import com.belrero.yxw.adapter.BusNearbyListViewAdapter;
import com.belrero.yxw.bean.BusNearbyGridViewItem;
import com.belrero.yxw.bean.BusNearbyListViewItem;
import com.belrero.yxw.bean.BusNearbyRecent;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.listener.OnVoiceRecognizeListener;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.util.ViewUtil;
import com.belrero.yxw.widget.BaseTitleActivity;
import com.belrero.yxw.widget.VoiceDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bus_nearby)
public class BusNearbyActivity extends BaseTitleActivity {

	/**
	 * Extra keys used both for reading the incoming Intent and for echoing values back in
	 * showInMap's result.
	 */
	public static final String START_FROM = "startFrom";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String POINAME = "poiName";

	@ViewById
	protected Button btnRecent1;
	@ViewById
	protected Button btnRecent2;
	@ViewById
	protected Button btnRecent3;

	@ViewById
	protected EditText edtSearch;
	@ViewById
	protected ScrollView svNearby;
	@ViewById
	protected GridView gvNearby;
	@ViewById
	protected ListView lvNearby;

	private BusNearbyGridViewAdapter nearbyGridViewAdapter;
	private BusNearbyListViewAdapter nearbyListViewAdapter;
	private final DatabaseManager dbManager = new DatabaseManager();
	private String startFrom;
	/**
	 * Kept as received, defaulting to 0. They go to the list adapter and back in the non-tab
	 * result.
	 */
	private int longitude;
	private int latitude;
	private String poiName;

	@AfterViews
	protected void init() {
		Intent intent = getIntent();
		this.startFrom = intent.getStringExtra(START_FROM);
		this.longitude = intent.getIntExtra(LONGITUDE, 0);
		this.latitude = intent.getIntExtra(LATITUDE, 0);
		this.poiName = intent.getStringExtra(POINAME);

		nearbyGridViewAdapter = new BusNearbyGridViewAdapter(context, -1);
		gvNearby.setAdapter(nearbyGridViewAdapter);
		gvNearby.setOnItemClickListener(new NearbyGridViewItemClick());

		nearbyListViewAdapter = new BusNearbyListViewAdapter(context, -1);
		lvNearby.setAdapter(nearbyListViewAdapter);
		// The list adapter receives the caller's position along with its items.
		nearbyListViewAdapter.setLongitude(longitude).setLatitude(latitude);

		// load is @Background, so the items are built off the UI thread. refresh is @UiThread, so
		// the adapters are touched only on the main thread.
		load();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a recent recorded before leaving this screen shows up on
		// return.
		loadRecent();
	}

	@Background
	protected void load() {
		// Sets this shared static field before any items are built.
		GlobalData.NearName = "bus";
		List<BusNearbyGridViewItem> nearbyGridViewItems = new ArrayList<BusNearbyGridViewItem>();
		BusNearbyGridViewItem nearbyGridViewItem1 = new BusNearbyGridViewItem();
		// The title doubles as the search keyword. All eight grid items share the same overlay id,
		// which is never -1, so a grid pick always ends in showInMap.
		nearbyGridViewItem1.setTitle("酒店").setLogoResId(R.drawable.state_hotel)
				.setOverlayResId(R.drawable.state_overlay_selector);
		nearbyGridViewItems.add(nearbyGridViewItem1);

		BusNearbyGridViewItem nearbyGridViewItem2 = new BusNearbyGridViewItem();
		nearbyGridViewItem2.setTitle("超市")
				.setLogoResId(R.drawable.state_supermarket)
				.setOverlayResId(R.drawable.state_overlay_selector);
		nearbyGridViewItems.add(nearbyGridViewItem2);

		BusNearbyGridViewItem nearbyGridViewItem3 = new BusNearbyGridViewItem();
		nearbyGridViewItem3.setTitle("KTV").setLogoResId(R.drawable.state_ktv)
				.setOverlayResId(R.drawable.state_overlay_selector);
		nearbyGridViewItems.add(nearbyGridViewItem3);

		BusNearbyGridViewItem nearbyGridViewItem4 = new BusNearbyGridViewItem();
		nearbyGridViewItem4.setTitle("电影")
				.setLogoResId(R.drawable.state_cinema)
				.setOverlayResId(R.drawable.state_overlay_selector);
		nearbyGridViewItems.add(nearbyGridViewItem4);

		BusNearbyGridViewItem nearbyGridViewItem5 = new BusNearbyGridViewItem();
		nearbyGridViewItem5.setTitle("医院")
				.setLogoResId(R.drawable.state_hospital)
				.setOverlayResId(R.drawable.state_overlay_selector);
		nearbyGridViewItems.add(nearbyGridViewItem5);

		BusNearbyGridViewItem nearbyGridViewItem6 = new BusNearbyGridViewItem();
		nearbyGridViewItem6.setTitle("餐馆")
				.setLogoResId(R.drawable.state_restuarant)
				.setOverlayResId(R.drawable.state_overlay_selector);
		nearbyGridViewItems.add(nearbyGridViewItem6);

		BusNearbyGridViewItem nearbyGridViewItem7 = new BusNearbyGridViewItem();
		nearbyGridViewItem7.setTitle("银行").setLogoResId(R.drawable.state_bank)
				.setOverlayResId(R.drawable.state_overlay_selector);
		nearbyGridViewItems.add(nearbyGridViewItem7);

		BusNearbyGridViewItem nearbyGridViewItem8 = new BusNearbyGridViewItem();
		nearbyGridViewItem8.setTitle("图书馆")
				.setLogoResId(R.drawable.state_library)
				.setOverlayResId(R.drawable.state_overlay_selector);
		nearbyGridViewItems.add(nearbyGridViewItem8);

		List<BusNearbyListViewItem> nearbyListViewItems = new ArrayList<BusNearbyListViewItem>();
		// Each list entry has a title color given as ARGB, up to ten keyword slots, and a
		// bottom-row flag. Unused slots are left unset or set to null.
		BusNearbyListViewItem nearbyListViewItem1 = new BusNearbyListViewItem();
		nearbyListViewItem1.setTitle("文化教育")
				.setTitleColor(0xFF00BAB8)
				.setArrowsResId(R.drawable.arrows_curture_education)
				.setLogoResId(R.drawable.culture_education).setKey1("新闻媒体")
				.setKey2("艺术中心").setKey3("青少年宫").setKey4("美术馆").setKey5("博物馆")
				.setKey6("展览馆").setKey7("会堂").setKey8("学校").setKey9("书店")
				.setKey10("其他").setShowBottom(true);
		nearbyListViewItems.add(nearbyListViewItem1);

		BusNearbyListViewItem nearbyListViewItem2 = new BusNearbyListViewItem();
		nearbyListViewItem2.setTitle("健康医疗")
				.setTitleColor(0xFF00BAB8)
				.setArrowsResId(R.drawable.arrows_health_medical)
				.setLogoResId(R.drawable.health_medical).setKey1("诊所")
				.setKey2("药店").setKey3("康复中心").setKey4("宠物医药")
				.setKey5("卫生防疫站").setKey6("其他").setShowBottom(false);
		nearbyListViewItems.add(nearbyListViewItem2);

		BusNearbyListViewItem nearbyListViewItem3 = new BusNearbyListViewItem();
		nearbyListViewItem3
				.setTitle("金融机构")
				.setTitleColor(0xFFEEC224)
				.setArrowsResId(R.drawable.arrows_financing_institution)
				.setLogoResId(R.drawable.financing_institution).setKey1("证券")
				.setKey2("保险公司").setKey3("ATM").setKey4("其他").setKey5(null)
				.setKey6(null).setShowBottom(false);
		nearbyListViewItems.add(nearbyListViewItem3);

		BusNearbyListViewItem nearbyListViewItem4 = new BusNearbyListViewItem();
		nearbyListViewItem4.setTitle("单位").setTitleColor(0xFFFF5809)
				.setArrowsResId(R.drawable.arrows_workplace)
				.setLogoResId(R.drawable.workplace).setKey1("会计事务所")
				.setKey2("税务事务所").setKey3("律师事务所").setKey4("公正机构")
				.setKey5("婚庆机构").setKey6("代理服务机构").setKey7("公正机构").setKey8("汽车生产厂家")
				.setKey9("电信").setKey10("其他").setShowBottom(true);
		nearbyListViewItems.add(nearbyListViewItem4);

		BusNearbyListViewItem nearbyListViewItem5 = new BusNearbyListViewItem();
		nearbyListViewItem5
				.setTitle("标志建筑")
				.setTitleColor(0xFFFF1F5B)
				.setArrowsResId(R.drawable.arrows_mark_building)
				.setLogoResId(R.drawable.mark_building).setKey1("大厦")
				.setKey2("广场").setKey3("雕塑").setKey4("其他").setKey5(null)
				.setKey6(null).setShowBottom(false);
		nearbyListViewItems.add(nearbyListViewItem5);

		BusNearbyListViewItem nearbyListViewItem6 = new BusNearbyListViewItem();
		nearbyListViewItem6.setTitle("其他").setTitleColor(0xFFFF1FE7)
				.setArrowsResId(R.drawable.arrows_others)
				.setLogoResId(R.drawable.others).setKey1("照相馆")
				.setKey2("福利中心").setKey3("公墓").setKey4("公厕").setKey5("其他")
				.setKey6(null).setShowBottom(false);
		nearbyListViewItems.add(nearbyListViewItem6);

		refresh(nearbyGridViewItems, nearbyListViewItems);
	}

	@UiThread
	protected void refresh(List<BusNearbyGridViewItem> nearbyGridViewItems,
			List<BusNearbyListViewItem> nearbyListViewItems) {
		// Each adapter is cleared before addAll, so a repeated load replaces the rows instead of
		// duplicating them.
		nearbyGridViewAdapter.clear();
		nearbyGridViewAdapter.addAll(nearbyGridViewItems);

		nearbyListViewAdapter.clear();
		nearbyListViewAdapter.addAll(nearbyListViewItems);
		// Runs after both adapters are refilled, so it measures the new list rows.
		ViewUtil.setListViewHeightBasedOnChildren(lvNearby);
	}

	@Background
	protected void loadRecent() {
		List<BusNearbyRecent> recents = dbManager.getBusNearbyRecents();
		refreshRecent(recents);
	}

	@UiThread
	protected void refreshRecent(List<BusNearbyRecent> recents) {
		Button[] buttons = new Button[] { btnRecent1, btnRecent2, btnRecent3 };
		// Expects at most three recents, one per button. With fewer, the remaining buttons keep
		// their earlier tag and text.
		for (int i = 0; i < recents.size(); i++) {
			BusNearbyRecent recent = recents.get(i);
			Button button = buttons[i];
			button.setTag(recent);
			button.setText(recent.getPoiName());
		}
	}

	@Click(R.id.btnBack)
	protected void backClick() {
		finish();
	}

	@Click(R.id.btnVoice)
	protected void voiceClick() {
		// The dialog is created once and then reused. Recognized speech only fills the search box;
		// it does not start a search.
		if (voiceDialog == null) {
			voiceDialog = new VoiceDialog(this);
			voiceDialog.setTip("试试说 : 超市、旅馆");
			voiceDialog.setOnVoiceRecognizeListener(new OnVoiceRecognize());
		}
		voiceDialog.show();
	}

	@Click(R.id.btnSearch)
	protected void searchClick() {
		String keyword = edtSearch.getText().toString();
		// Empty text is ignored. A non-empty keyword opens the list with type "Bus".
		if (!TextUtils.isEmpty(keyword)) {
			Intent intent = NearbyListActivity_.intent(context).get();
			intent.putExtra("keyword", keyword);
			intent.putExtra("type", "Bus");
			startActivity(intent);
		}
	}

	@Click({ R.id.btnRecent1, R.id.btnRecent2, R.id.btnRecent3 })
	protected void recentClick(View v) {
		// A button that was never filled has a null tag, so clicking it does nothing.
		BusNearbyRecent recent = (BusNearbyRecent) v.getTag();
		if (recent != null) {
			String keyword = recent.getPoiName();
			int overlayResId = recent.getOverlayResId();
			// Records the recent again through dbManager before acting on it.
			dbManager.addBusNearbyRecent(recent);
			// An overlay id of -1 opens the list screen with only the keyword, with no "type"
			// extra unlike searchClick. Any other id goes back to the map.
			if (overlayResId == -1) {
				Intent intent = NearbyListActivity_.intent(context).get();
				intent.putExtra("keyword", keyword);
				context.startActivity(intent);
			} else {
				showInMap(keyword, overlayResId);
			}
		}
	}

	@Click(R.id.btnDelete)
	protected void deleteClick() {
		edtSearch.setText(null);
	}

	private VoiceDialog voiceDialog;

	private class OnVoiceRecognize implements OnVoiceRecognizeListener {

		@Override
		public void onSucceed(String result) {
			// Only fills the text box; the user still presses search.
			edtSearch.setText(result);
		}

	}

	/**
	 * 在地图上显示这个图标的点
	 */
	private void showInMap(String keyword, int overlayResId) {
		Intent intent = new Intent();
		intent.putExtra("searchKeyword", keyword);
		intent.putExtra("overlayResId", overlayResId);
		// startFrom must be set. If it names BusTabActivity_, only the keyword and overlay are
		// returned, with RETURN_CODR_OK. Otherwise the incoming position and poiName are echoed
		// back with BUS_STATION_ACTIVITY.
		if (startFrom.equals(BusTabActivity_.class.getName())) {
			setResult(BusActivity.RETURN_CODR_OK, intent);
		} else {
			intent.putExtra(LONGITUDE, longitude);
			intent.putExtra(LATITUDE, latitude);
			intent.putExtra(POINAME, poiName);
			setResult(BusActivity.BUS_STATION_ACTIVITY, intent);
		}

		finish();
	}

	private class NearbyGridViewItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Builds a recent from the tapped item's title and overlay id, stores it, and returns
			// both to the caller.
			BusNearbyGridViewItem nearbyItem = nearbyGridViewAdapter
					.getItem(position);
			String keyword = nearbyItem.getTitle();
			int overlayResId = nearbyItem.getOverlayResId();

			BusNearbyRecent recent = new BusNearbyRecent();
			recent.setOverlayResId(overlayResId).setPoiName(keyword);
			dbManager.addBusNearbyRecent(recent);
			showInMap(keyword, overlayResId);
		}

	}

}
