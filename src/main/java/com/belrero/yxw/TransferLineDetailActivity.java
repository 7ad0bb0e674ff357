/*
 * Shows one transfer route plan, taken from TransferManager when the activity is built, both as a
 * step list and as a map. After the views are bound, init reads the summary strings from the
 * intent, fills the header and starts two background jobs. loadPlan turns the plan's segments into
 * list items and records the first and last segment points. initMap's loadLineAndStations draws
 * the route and its intermediate stations. Each job hands its result to a UI-thread method.
 * Tapping a station shows a popup that hides itself after a delay, and the star checkbox adds the
 * plan to the database as a favourite or removes it.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belrero.yxw.adapter.TransferDetailAdapter;
import com.belrero.yxw.bean.BaseItemizedOverlay;
import com.belrero.yxw.bean.RouteOverlay;
import com.belrero.yxw.bean.RoutePlans;
import com.belrero.yxw.bean.TransferDetailItem;
import com.belrero.yxw.bean.TransferPlanRecord;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.manager.TransferManager;
import com.belrero.yxw.util.ActivityUtil;
import com.belrero.yxw.util.ObjectSerializeUtil;
import com.belrero.yxw.util.ParserUtil;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.BaseMapActivity;
import com.belrero.yxw.widget.BaseMapView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_transfer_line_detail)
public class TransferLineDetailActivity extends BaseMapActivity {

	/**
	 * Intent extra keys that callers use to pass the plan summary into init.
	 */
	public static final String COST_TIME = "costTime";
	public static final String TOTAL_DISTANCE = "totalDistance";
	public static final String TRANSFER_LINE_INFO = "transferLineInfo";
	public static final String WALK_DISTANCE = "walkDistance";
	public static final String TYPE = "type";
	public static final String START_POINT = "startPoint";
	public static final String END_POINT = "endPoint";
	public static final String TRANSFER_ARRIVED_TIME="transferArrivedTime";
	public static final String TRANSFER_FIRST_STATION="firstStation";

	@ViewById
	protected BaseMapView mapView;
	@ViewById
	protected RelativeLayout rlBack;// 返回按钮
	@ViewById
	protected TextView tvCostTime;// 时间
	@ViewById
	protected RelativeLayout rl_tld_back;// 返回按钮
	@ViewById
	protected RelativeLayout rl_tld_home;// 回到首页

	@ViewById
	protected CheckBox ckbStar;// 收藏选择框

	@ViewById
	protected TextView tvConcern;// 收藏文本
	@ViewById
	protected RelativeLayout rlDetail;// 方案详细列表
	@ViewById
	protected TextView tvTotalDistance;// 总路程
	@ViewById
	protected TextView tvTransferLineInfo;// 换乘方案介绍
	@ViewById
	protected TextView tvWalkDistance;// 步行距离
	@ViewById
	protected TextView tvMapOrDetail;// 地图和详情文本框
	@ViewById
	protected ImageView ivMapOrDetail;// 地图和详情图片框
	@ViewById
	protected ListView lvPlanDetail;// 方案列表
	@ViewById
	protected TextView tvMinInfo;// 关键字

	/**
	 * Summary strings from the intent; they fill the header and are saved into a favourite record.
	 */
	private String costTime;
	private String totalDistance;
	private String transferLineInfo;
	private String walkDistance;
	private int type;
	private String startPoint;
	private String endPoint;
	private String arrivedTime;
	private String firstStation;
	private String linename;

	private float density;

	/**
	 * Milliseconds a station popup stays up before hidePopViewTask hides it.
	 */
	private final int HIDE_DELAY = 3000;

	private Handler handler;
	private TextView tvPopName;
	private View popView;
	private BaseItemizedOverlay stationOverlay;

	/**
	 * Read once at construction, so the activity shows whichever plan the manager holds at that
	 * moment; both loaders and the favourite record use this instance.
	 */
	private final RoutePlans.RoutePlan plan = TransferManager.getInstance().getPlan();
	private final DatabaseManager dbManager = new DatabaseManager();
	private MapController mapController;
	private TransferDetailAdapter transferDetailAdapter;

	/**
	 * A single Runnable instance lets removeCallbacks cancel the pending hide before a new one is
	 * posted.
	 */
	private final HidePopViewTask hidePopViewTask = new HidePopViewTask();

	private final GeoPoint defaultPoint = new GeoPoint(22616670, 114066670);
	private GeoPoint myLocationPoint;
	/**
	 * Set by loadPlan from the first and last segments; they stay null until it runs, and they
	 * stay null when the plan has no segments.
	 */
	private GeoPoint startPt = null;
	private GeoPoint endPt = null;

	@AfterViews
	protected void init() {
		density = resources.getDisplayMetrics().density;
		handler = new Handler(getMainLooper());

		Intent intent = getIntent();
		costTime = intent.getStringExtra(COST_TIME);
		totalDistance = intent.getStringExtra(TOTAL_DISTANCE);
		transferLineInfo = intent.getStringExtra(TRANSFER_LINE_INFO);
		walkDistance = intent.getStringExtra(WALK_DISTANCE);
		// Defaults to 5, the less_transfer label, when the extra is absent; values other than 4, 5
		// and 6 leave tvMinInfo as the layout defines it.
		type = intent.getIntExtra(TYPE, 5);
		startPoint = intent.getStringExtra(START_POINT);
		endPoint = intent.getStringExtra(END_POINT);
		arrivedTime = intent.getStringExtra(TRANSFER_ARRIVED_TIME);
		firstStation=intent.getStringExtra(TRANSFER_FIRST_STATION);
		linename=intent.getStringExtra("linename");
		findViewById(R.id.ibBack1_tld).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TransferLineDetailActivity.this.finish();
					}
				});

		tvCostTime.setText(costTime);
		tvTotalDistance.setText(totalDistance);
		tvTransferLineInfo.setText(transferLineInfo);
		tvWalkDistance.setText(walkDistance);

		switch (type) {
		case 4:
			tvMinInfo.setBackgroundResource(R.drawable.bg_faster);
			tvMinInfo.setText(R.string.faster);
			break;
		case 5:
			tvMinInfo.setBackgroundResource(R.drawable.bg_less_transfer);
			tvMinInfo.setText(R.string.less_transfer);
			break;
		case 6:
			tvMinInfo.setBackgroundResource(R.drawable.bg_less_walk);
			tvMinInfo.setText(R.string.less_walk);
			break;
		}
		// Starts empty; refreshList fills it once loadPlan finishes.
		transferDetailAdapter = new TransferDetailAdapter(context, -1,arrivedTime,firstStation);
		lvPlanDetail.setAdapter(transferDetailAdapter);

		loadPlan();

		 // The favourite lookup and the later removal both key on transferLineInfo, so the star
		 // shows whether a record with this summary text exists.
		 boolean isTransferPlanRecord = dbManager
		 .isTransferPlanRecord(transferLineInfo);

		ckbStar.setChecked(isTransferPlanRecord);
		if (isTransferPlanRecord) {
			tvConcern.setText(R.string.concerned);
		} else {
			tvConcern.setText(R.string.concern);
		}


		initMap();

		// Runs last, so the screen opens on the step list with the map hidden.
		showDetail();
	}

	private void initMap() {
		// Inflated without a parent because it is added to the map view below with map layout
		// params.
		popView = layoutInflater.inflate(R.layout.view_pop_station, null);
		popView.setVisibility(View.GONE);

		tvPopName = (TextView) popView.findViewById(R.id.tvPopName);
		popView.findViewById(R.id.tvPopInfo).setVisibility(View.GONE);
		popView.findViewById(R.id.line).setVisibility(View.GONE);

		popView.setOnClickListener(new PopViewClick());

		// 81: 底部居中
		MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				81);
		// 11 dp scaled by screen density; each tap overwrites it with half the marker width.
		params.x = (int) (11 * density);

		mapView.addView(popView, params);

		myLocationPoint = defaultPoint;

		mapController = mapView.getController();
		// Zoom 11 centred on defaultPoint until refreshMap animates to the route start.
		mapController.setZoom(11);
		mapController.setCenter(myLocationPoint);

		loadLineAndStations();
	}

	@Background
	protected void loadLineAndStations() {
		// Runs on a background thread; the overlays are drawn only after refreshMap calls
		// mapView.refresh on the UI thread.
		List<Overlay> overlays = mapView.getOverlays();

		/** 绘制线路 **/
		List<GeoPoint> gPoints = new ArrayList<GeoPoint>();
		ArrayList<RoutePlans.RoutePlan.LinePoint> linePoints = plan.getLinePoints();
		for (RoutePlans.RoutePlan.LinePoint linePoint : linePoints) {

			String sx = linePoint.getLongitude();
			String sy = linePoint.getLatitude();
			// Degrees become integer micro-degrees, the unit GeoPoint takes, with latitude passed
			// first: 113.5 becomes 113500000.
			int x = (int) (Double.parseDouble(sx) * 1000000);
			int y = (int) (Double.parseDouble(sy) * 1000000);
			GeoPoint gp = new GeoPoint(y, x);
			gPoints.add(gp);
		}
		RouteOverlay routeOverlay = new RouteOverlay(context);
		routeOverlay.addLine(gPoints);
		overlays.add(routeOverlay);

		/** 绘制站点 **/
		Drawable transferMaker = getDrawable_2(R.drawable.transfer_big);
		Drawable stationMarker = getDrawable_2(R.drawable.state_overlay_selector);
		// Metro stops get the same selector drawable as ordinary stations, so only transfer points
		// (type 0) look different.
		Drawable metroMarker = getDrawable_2(R.drawable.state_overlay_selector);
		stationOverlay = new BaseItemizedOverlay(stationMarker);
		stationOverlay.SetOnTapClickListener(new OverlayFocusChange());

		ArrayList<RoutePlans.RoutePlan.PointInfo> pointInfos = plan.getPointInfos();
		int size = pointInfos.size();
		for (int i = 0; i < size; i++) {
			RoutePlans.RoutePlan.PointInfo pointInfo = pointInfos.get(i);
			// The first and last points are skipped, so only intermediate stops become tappable
			// markers.
			if (i == 0 || i == size - 1) {
				continue;
			}
			String name = pointInfo.getName();
			String sx = pointInfo.getLongitude();
			String sy = pointInfo.getLatitude();
			int type = pointInfo.getType();
			int x = (int) (Double.parseDouble(sx) * 1000000);
			int y = (int) (Double.parseDouble(sy) * 1000000);
			GeoPoint gp = new GeoPoint(y, x);
			OverlayItem item = new OverlayItem(gp, name, name);
			if (type == 0) {
				item.setMarker(transferMaker);
			} else if (type == 3) {
				item.setMarker(metroMarker);
			} else {
				item.setMarker(stationMarker);
			}

			stationOverlay.addItem(item);
		}
		overlays.add(stationOverlay);

		refreshMap();
	}

	@UiThread
	protected void refreshMap() {
		mapView.refresh();
		// startPt comes from loadPlan on another background job; if that job has not finished,
		// startPt is still null and animateTo leaves the map at its centre.
		animateTo(startPt);

	}

	@SuppressLint("Override")
	private Drawable getDrawable_2(int id) {
		Drawable d = resources.getDrawable(id);
		// A Drawable starts with empty bounds, so they are set to its natural size before the map
		// draws it.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	private void animateTo(GeoPoint geoPoint) {
		if (geoPoint != null) {
			mapController.animateTo(geoPoint);
		}
	}

	@Background
	protected void loadPlan() {
		// Builds the list as a start item (type 1), one item per segment, then an end item (type
		// 2), so a two-segment plan gives four items.
		ArrayList<TransferDetailItem> transferDetailItems = new ArrayList<TransferDetailItem>();

		TransferDetailItem transferDetailItem = new TransferDetailItem();
		transferDetailItem.setType(1).setInfo(
				startPoint);
		transferDetailItems.add(transferDetailItem);

		ArrayList<RoutePlans.RoutePlan.Segment> segments = plan.getSegments();
		for (int i = 0; i < segments.size(); i++) {
			RoutePlans.RoutePlan.Segment segment = segments.get(i);
			transferDetailItem = new TransferDetailItem();

			int segmentType = segment.getType();
			int distance = segment.getDistance();// 距离
			String lineTime = segment.getLineTime();// 时间
			String fromStation = segment.getFromStation();// 起始站点
			String toStation = segment.getToStation();// 结束站点
			String lineName = segment.getLineName();// 线路名称
			String stationCount = segment.getStationCount();// 经过站数
			String startX = segment.getFromLongitude(); // 起始经度
			String startY = segment.getFromLatitude();// 起始纬度
			String endX = segment.getToLongitude();// 结束点x坐标
			String endY = segment.getToLatitude();// 结束点y坐标
			GeoPoint startGp = convertToPoint(startX, startY);
			GeoPoint endGp = convertToPoint(endX, endY);

			if (i == 0) { // 起始点
				startPt = startGp;
			}

			if (i == segments.size() - 1) { // 结束点
				endPt = endGp;
			}

			String info;
			// Segment type 1 (walk) becomes item type 5, type 2 (bus) becomes 3, and types 3 or 4
			// (metro) become 4; any other type still adds an item, with none of these fields set.
			switch (segmentType) {
			/** 步行 **/
			case 1:
				info = String.format("步行%s约%s分钟",
						ParserUtil.parseDistance(distance), lineTime);
				transferDetailItem.setType(5)
						.setInfo(info);
				break;
			/** 公交 **/
			case 2:
				info = String.format("乘坐%s,经过%s站约%s%s分钟", lineName,
						stationCount, ParserUtil.parseDistance(distance),
						lineTime);
				transferDetailItem.setType(3)
						.setTopInfo(fromStation).setBottomInfo(toStation)
						.setMiddleInfo(info).setTopPoint(startGp)
						.setBottomPoint(endGp);
				break;
			/** 地铁 **/
			case 3:
			case 4:
				info = String.format("乘坐%s,经过%s站约%s%s分钟", lineName,
						stationCount, ParserUtil.parseDistance(distance),
						lineTime);
				transferDetailItem.setType(4)
						.setTopInfo(fromStation).setBottomInfo(toStation)
						.setMiddleInfo(info).setTopPoint(startGp)
						.setBottomPoint(endGp);
				break;
			}
			transferDetailItems.add(transferDetailItem);
		}

		transferDetailItem = new TransferDetailItem();
		transferDetailItem.setType(2).setInfo(endPoint)
				.setPoint(endPt);
		transferDetailItems.add(transferDetailItem);

		// The start item was created before startPt was known, so its point is filled in now.
		transferDetailItem = transferDetailItems.get(0);
		transferDetailItem.setPoint(startPt);

		refreshList(transferDetailItems);
	}

	@UiThread
	protected void refreshList(ArrayList<TransferDetailItem> transferDetailItems) {
		// Clearing first makes a repeated load replace the items rather than append to them.
		transferDetailAdapter.clear();
		transferDetailAdapter.addAll(transferDetailItems);
	}

	/**
	 * 转换为geoPoint对象
	 */
	private GeoPoint convertToPoint(String x, String y) {
		GeoPoint geoPoint;
		// Empty coordinates give (0, 0); otherwise degrees are scaled to micro-degrees and
		// truncated, so "22.5" becomes 22500000, and latitude goes first.
		if (TextUtils.isEmpty(x) || TextUtils.isEmpty(y)) {
			geoPoint = new GeoPoint(0, 0);
		} else {
			x = String.valueOf(Double.parseDouble(x) * 1000000);
			y = String.valueOf(Double.parseDouble(y) * 1000000);
			geoPoint = new GeoPoint((int) (Double.parseDouble(y)),
					(int) (Double.parseDouble(x)));
		}
		return geoPoint;
	}

	@Click(R.id.ibMapOrDetail_tld)
	protected void mapOrDetailClick() {
		// The map and the step list take turns.
		if (mapView.getVisibility() == View.VISIBLE) {
			showDetail();
		} else {
			mapView.setVisibility(View.VISIBLE);
			rlDetail.setVisibility(View.GONE);
			tvMapOrDetail.setText(R.string.map);
		}
	}

	/**
	 * 显示换乘详情
	 */
	private void showDetail() {
		mapView.setVisibility(View.GONE);
		rlDetail.setVisibility(View.VISIBLE);

		tvMapOrDetail.setText(R.string.details);
		ivMapOrDetail.setImageResource(R.drawable.state_map);
	}

	private class HidePopViewTask implements Runnable {

		@Override
		public void run() {
			hidePopView();
		}
	}

	private void hidePopView() {
		// Only a visible popup is animated out, so a delayed task that fires after the popup is
		// already gone does nothing.
		if (popView.getVisibility() == View.VISIBLE) {

			// Shrinks to zero about the bottom centre, the same pivot the popup grows from in
			// showPopView.
			ScaleAnimation sa = new ScaleAnimation(1, 0, 1, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 1);
			sa.setDuration(resources
					.getInteger(android.R.integer.config_shortAnimTime));
			sa.setInterpolator(new DecelerateInterpolator());
			popView.setAnimation(sa);
			popView.setVisibility(View.GONE);
		}
	}

	private void showPopView() {
		popView.setVisibility(View.VISIBLE);

		ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 1);
		sa.setDuration(resources
				.getInteger(android.R.integer.config_mediumAnimTime));
		sa.setInterpolator(new BounceInterpolator());
		popView.setAnimation(sa);

		// Each show restarts the 3-second countdown.
		hidePopViewWithDelay();
	}

	private void hidePopViewWithDelay() {
		// Removing first means only the latest tap's timer can hide the popup.
		handler.removeCallbacks(hidePopViewTask);
		handler.postDelayed(hidePopViewTask, HIDE_DELAY);
	}

	private class OverlayFocusChange implements ItemizedOverlay.OnTapClickListener {

		@Override
		public void OnTapClick(ItemizedOverlay<?> arg0, OverlayItem item) {
			if (item == null) {
				hidePopView();
			} else {
				GeoPoint point = item.getPoint();

				MapView.LayoutParams params = (MapView.LayoutParams) popView
						.getLayoutParams();
				// Anchors the popup at the tapped station; the x offset of half the selected
				// marker's width shifts it sideways from that point.
				params.point = point;
				// 4: 选中状态
				Drawable drawable = item.getMarker(4);
				int width = drawable.getIntrinsicWidth();
				params.x = width / 2;
				tvPopName.setText(item.getTitle());
				// The tapped item is stored on the view so PopViewClick can read it back.
				popView.setTag(item);

				showPopView();
			}
		}
	}

	private class PopViewClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			OverlayItem item = (OverlayItem) v.getTag();
			String stationName = item.getTitle();
			GeoPoint point = item.getPoint();
			// The station's longitude in micro-degrees is what gets sent under the "stationId"
			// key, with hideNearby set to true.
			int longitude = point.getLongitudeE6();
			point.getLatitudeE6();

			Intent intent = BusStationActivity_.intent(context).get();
			intent.putExtra("stationName", stationName);
			intent.putExtra("stationId", longitude);
			intent.putExtra("hideNearby", true);
			startActivity(intent);
		}
	}

	@OnClick(R.id.ivBack_tld)
	protected void backClick() {
		finish();
		Log.i("2","finish");
	}

	@Click(R.id.rl_tld_home)
	protected void HomeClick() {
		ActivityUtil.startActivityHome(this);
	}

	@Click(R.id.ckbStar)
	protected void concernClick() {
		// A CheckBox has already toggled when its click handler runs, so checked means the user
		// just starred the plan.
		if (ckbStar.isChecked()) {
			tvConcern.setText(R.string.concerned);
			// The whole plan goes into the record as a string, alongside the summary fields.
			String serializePlan = ObjectSerializeUtil
					.getStrFromObj(plan);
			TransferPlanRecord transferPlanRecord = new TransferPlanRecord();
			transferPlanRecord.setCostTime(costTime).setEndPoint(endPoint)
					.setSerializePlan(serializePlan).setStartPoint(startPoint)
					.setTotalDistance(totalDistance)
					.setTransferLineInfo(transferLineInfo).setType(type)
					.setWalkDistance(walkDistance).setLinename(linename);
			
			transferPlanRecord.setFirstStation(firstStation);
			Log.i("linename",linename+"");
			Log.i("startPoint",startPoint+"");
			dbManager.addTransferPlanRecord(transferPlanRecord);
		} else {
			tvConcern.setText(R.string.concern);
			// Removal matches on the same transferLineInfo string that init uses for the lookup.
			dbManager.removeTransferPlanRecord(transferLineInfo);
		}

		// Both branches raise this flag, written synchronously with commit rather than apply.
		App.getAppSharedPreferences().edit()
				.putBoolean("refreshTransferPlanRecord", true)
				.commit();
	}
}
