/*
 * Plans a transit route between a start point and an end point and shows the returned plans as a
 * list. Each point lives in a TextView: the text holds the display name and the tag holds a
 * GeoPoint in microdegrees. Every path that sets a point writes both together: intent extras,
 * input-bar search results, the map picker, the home and company shortcuts, and the swap button.
 * searchClick sends the tagged coordinates to HttpManager.routePlanSearch, and RoutePlanListener
 * turns the reply into list rows. Tapping a row stores the plan in TransferManager and opens the
 * detail screen, while clickType, set whenever the input bar opens, decides which field a picked
 * search result fills.
 */
package com.belrero.yxw;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.adapter.TransferPlanAdapter;
import com.belrero.yxw.adapter.TransferSearchAdapter;
import com.belrero.yxw.bean.RoutePlans;
import com.belrero.yxw.bean.TransferPlanItem;
import com.belrero.yxw.bean.TransferSearchItem;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.listener.InputWatcher;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.manager.TransferManager;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.util.ParserUtil;
import com.belrero.yxw.util.StaticticsUtil;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.BaseTitleActivity;
import com.belrero.yxw.widget.InputBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_transfer)
public class TransferActivity extends BaseTitleActivity {
	@ViewById
	protected TextView tvTransferPlan;
	@ViewById
	protected FrameLayout flInputBar;
	/**
	 * Its tag holds the start GeoPoint that searchClick and gotoMap read, so the text and the tag
	 * must always be changed together.
	 */
	@ViewById
	protected TextView tvStartPoint;
	/**
	 * Its tag stays null until some path sets an end point, and searchClick checks for that null
	 * to ask for an end point.
	 */
	@ViewById
	protected TextView tvEndPoint;
	@ViewById
	protected ListView lvTransferPlan;
	/**
	 * The tag holds the home GeoPoint from preferences, and homeClick copies both text and tag
	 * into the end field.
	 */
	@ViewById
	protected TextView tvHome;
	/**
	 * Clickable, with the delete icon, only while a home address is stored; otherwise it shows the
	 * arrow icon and ignores taps.
	 */
	@ViewById
	protected ImageButton ibDeleteHome;
	@ViewById
	protected TextView tvCompany;
	@ViewById
	protected ImageButton ibDeleteCompany;
	/**
	 * Overlay created in init inside flInputBar; its result list is transferSearchAdapter, filled
	 * from either remote queries or search history.
	 */
	private InputBar inputBar;
	private TransferSearchAdapter transferSearchAdapter;
	private TransferPlanAdapter transferPlanAdapter;
	private ProgressDialog progressDialog;
	private HttpManager http;
	/**
	 * Set by the four point and shortcut click handlers before the input bar opens, and read by
	 * SearchReachItemClick. Its initial 0 matches no case, so a pick then only goes into history.
	 */
	private int clickType;
	private final int START_POINT = 1;
	private final int END_POINT = 2;
	private final int HOME = 3;
	private final int COMPANY = 4;
	/**
	 * Public extra keys read in init; the coordinate extras are ints in microdegrees, and a
	 * missing one reads as 0.
	 */
	public static final String START_NAME = "startName";
	public static final String START_LONGITUDE = "startLongitude";
	public static final String START_LATITUDE = "startLatitude";
	public static final String END_NAME = "endName";
	public static final String END_LONGITUDE = "endLongitude";
	public static final String END_LATITUDE = "endLatitude";
	/**
	 * Preference keys; loadHomeCompanyInfo reads them, SearchReachItemClick writes them and the
	 * delete handlers remove them.
	 */
	private final String HOME_ADDRESS = "homeAddress";
	private final String COMPANY_ADDRESS = "companyAddress";
	private final String HOME_LONGITUDE = "homeLongitude";
	private final String HOME_LATITUDE = "homeLatitude";
	private final String COMPANY_LONGITUDE = "companyLongitude";
	private final String COMPANY_LATITUDE = "companyLatitude";

	/**
	 * History store: its items fill the result list when the input is empty, and every picked
	 * result is added to it.
	 */
	private final DatabaseManager dbManager = new DatabaseManager();
	private final SharedPreferences sharedPreferences = App
			.getAppSharedPreferences();

	/**
	 * Boolean extra; when true, init calls searchClick after all point extras have been applied.
	 */
	public static final String AUTO_SEARCH = "autoSearch";

	@AfterViews
	protected void init() {
		setTitle("换乘");
		setHideHome();
		setHideImgHome();
		// Plans stay hidden until a route search succeeds.
		tvTransferPlan.setVisibility(View.GONE);
		lvTransferPlan.setVisibility(View.GONE);
		lvTransferPlan.setOnItemClickListener(new RoutePlanItemClick());

		transferSearchAdapter = new TransferSearchAdapter(context, -1);

		inputBar = new InputBar(context, null, flInputBar);
		inputBar.setSearchResultAdapter(transferSearchAdapter);
		inputBar.setInputWatcher(new SearchWatcher());

		// A tapped result goes to SearchReachItemClick, which fills the field chosen by clickType.
		inputBar.setSearchResultItemClickListener(new SearchReachItemClick());

		// One dialog is reused for every search; searchClick shows it and both RoutePlanListener
		// callbacks dismiss it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.loading_hard));
		progressDialog.setCanceledOnTouchOutside(false);

		http = new HttpManager(context);

		// Loaded first so the home and company tags exist before any shortcut tap.
		loadHomeCompanyInfo();

		// Only the tag is set here: the device location when known, else the fallback point.
		if (GlobalData.locationGeoPoint != null) {
			tvStartPoint.setTag(GlobalData.locationGeoPoint);
		} else {
			tvStartPoint.setTag(GlobalData.defaultGeoPoint);
		}
		// Attached before the extras below set any text, so each later text change also hides
		// stale plans.
		tvStartPoint.addTextChangedListener(new PointWatcher());
		tvEndPoint.addTextChangedListener(new PointWatcher());
		//区间点查询end打开添加
		Intent i = getIntent();
		String endName = i.getStringExtra(TransferActivity.END_NAME);
		String startName = i.getStringExtra(TransferActivity.START_NAME);
		
		//机场终点
    	air_endpotint = i.getStringExtra("ToAirPortActivity_End");
		// These fields use the same key strings as END_LONGITUDE and END_LATITUDE, and only the
		// airport block below reads them.
		endLongitude=i.getIntExtra("endLongitude",0);
        endLatitude=i.getIntExtra("endLatitude",0);
		boolean isOpenSearch = i.getBooleanExtra("isOpenSearch", false);
		boolean isShowHome = i.getBooleanExtra("isShowHome", false);
		// Hides the home and company row and relabels the search button.
		if (isShowHome) {
			Button btn = (Button) findViewById(R.id.btnSearch);
			btn.setText("重新搜索");
			findViewById(R.id.home).setVisibility(View.GONE);
		}
		boolean autoSearch = i.getBooleanExtra(AUTO_SEARCH, false);
		// 传入的为公交站点名称
		startStationName = i.getStringExtra("startStationName");
		
		// Station coordinates default to 0 when absent, but they are applied only when the
		// matching station name is present.
		slatitude = i.getIntExtra("slatitude", 0);
		slongitude = i.getIntExtra("slongitude", 0);
		endStationName = i.getStringExtra("endStationName");
		elongitude = i.getIntExtra("elongitude", 0);
		elatitude = i.getIntExtra("elatitude", 0);
		
		// The blocks run in a fixed order (station names, endName, airport end, startName), and a
		// later block overwrites the text and tag of an earlier one. For example, if both
		// endStationName and endName are given, endName wins.
		if(startStationName!=null) {
			GeoPoint geoPoint = new GeoPoint(slatitude, slongitude);
			tvStartPoint.setText(startStationName);
			tvStartPoint.setTag(geoPoint);
		}
		if(endStationName!=null) {
			GeoPoint geoPoint = new GeoPoint(elatitude, elongitude);
			tvEndPoint.setText(endStationName);
			tvEndPoint.setTag(geoPoint);
		}
		
		if (!TextUtils.isEmpty(endName)) {
			int endLongitude = i.getIntExtra(TransferActivity.END_LONGITUDE,
					0);
			int endLatitude = i.getIntExtra(TransferActivity.END_LATITUDE, 0);
			GeoPoint geoPoint = new GeoPoint(endLatitude, endLongitude);
			tvEndPoint.setText(endName);
			tvEndPoint.setTag(geoPoint);
		}
		
		// When isOpenSearch is set, the search here runs before the startName block below, so it
		// uses the station start or the default location rather than startName.
		if(air_endpotint!=null){
			
			Log.i("航空endLongitude", endLongitude+"");
			Log.i("航空endLatitude", endLatitude+"");
				GeoPoint geoPoint = new GeoPoint(endLatitude, endLongitude);
				tvEndPoint.setText(air_endpotint);
				tvEndPoint.setTag(geoPoint);
				//添加机场后自动搜索
				if (isOpenSearch)
					searchClick();
		}
		if (!TextUtils.isEmpty(startName)) {
			int startLongitude = i.getIntExtra(
					TransferActivity.START_LONGITUDE, 0);
			int startLatitude = i.getIntExtra(TransferActivity.START_LATITUDE,
					0);
			GeoPoint geoPoint = new GeoPoint(startLatitude, startLongitude);
			tvStartPoint.setText(startName);
			tvStartPoint.setTag(geoPoint);
		}
		//添加进去后自动搜索
		if (autoSearch)
			searchClick();


		// Both map icons share clickListener, which records in whichEt which field the picked
		// location is for.
		View etEnd = findViewById(R.id.imgToMap_end);
		etEnd.setOnClickListener(clickListener);
		View etStart = findViewById(R.id.imgToMap_start);
		etStart.setOnClickListener(clickListener);
	}

	/**
	 * 传入的公交起终站点信息
	 * */
	private String startStationName;
	private int slatitude;
	private int slongitude;
	
	private String endStationName;
	private int elongitude;
	private int elatitude;
	/**
	 * 处理加载家、公司
	 */
	private void loadHomeCompanyInfo() {
		// Missing entries read as null and 0, so an unset home still gets a GeoPoint(0, 0) tag.
		// homeClick and companyClick test the text, not the tag, so that point is never used.
		String home = sharedPreferences.getString(HOME_ADDRESS, null);
		String company = sharedPreferences.getString(COMPANY_ADDRESS, null);
		int homeLongitude = sharedPreferences.getInt(HOME_LONGITUDE, 0);
		int homeLatitude = sharedPreferences.getInt(HOME_LATITUDE, 0);
		int companyLongitude = sharedPreferences
				.getInt(COMPANY_LONGITUDE, 0);
		int companyLatitude = sharedPreferences
				.getInt(COMPANY_LATITUDE, 0);
		GeoPoint homeGeoPoint = new GeoPoint(homeLatitude, homeLongitude);
		final GeoPoint companyGeoPoint = new GeoPoint(companyLatitude,
				companyLongitude);
		tvHome.setText(home);
		tvCompany.setText(company);
		tvHome.setTag(homeGeoPoint);
		tvCompany.setTag(companyGeoPoint);

		// A stored address makes the button a delete control; with none, tapping the row opens the
		// input bar instead.
		if (!TextUtils.isEmpty(home)) {
			ibDeleteHome.setClickable(true);
			ibDeleteHome.setImageResource(R.drawable.state_delete);
		} else {
			ibDeleteHome.setClickable(false);
			ibDeleteHome.setImageResource(R.drawable.arrows_right);
		}

		if (!TextUtils.isEmpty(company)) {
			ibDeleteCompany.setClickable(true);
			ibDeleteCompany.setImageResource(R.drawable.state_delete);
		} else {
			ibDeleteCompany.setClickable(false);
			ibDeleteCompany.setImageResource(R.drawable.arrows_right);
		}
	}
	
	/**
	 * 地图选址
	 */
	private int whichEt = 0;// 传参判断
	
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgToMap_start:
				whichEt = 0;
				gotoMap();
				break;
			case R.id.imgToMap_end:
				whichEt = 1;
				gotoMap();
				break;
			default:
				break;
			}
		}
		// Sends the current points to the picker, with latitude under "startx"/"endx" and
		// longitude under "starty"/"endy". A tag that is null or not a GeoPoint falls into the
		// catch and sends 0 for both values.
		private void gotoMap() {
			Intent intent = new Intent(context,
					SelectPositionActivity.class);
			int startx=0,starty=0,endx=0,endy=0;
			try{
				GeoPoint stp=(GeoPoint)tvStartPoint.getTag();
				startx=stp.getLatitudeE6();
				starty=stp.getLongitudeE6();
			}catch(Exception e){
				startx=starty=0;
			}
			try{
				GeoPoint edp=(GeoPoint)tvEndPoint.getTag();
				endx=edp.getLatitudeE6();
				endy=edp.getLongitudeE6();
			}catch(Exception e){
				endx=endy=0;
			}
			
			intent.putExtra("startx", startx);
			intent.putExtra("starty", starty);
			intent.putExtra("endx", endx);
			intent.putExtra("endy", endy);
			intent.putExtra("mode", whichEt);
			
			// Request code 0 is handled by the first branch of onActivityResult.
			startActivityForResult(intent, 0);
		}
	};

	/**
	 * 地图选址返回值处理
	 */
	
	String air_endpotint;//区间查询end
	
	// 搜索地址字符串
	private String tipString = "";
	int endLatitude,endLongitude;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			// In the returned data, "starty"/"endy" are used as latitude and "startx"/"endx" as
			// longitude, both in microdegrees.
			if (requestCode == 0) {
				//接收地图选取的位置
				if (data.getIntExtra("startx", 0) != 0 && whichEt == 0) {
					// Dividing by 1E6 gives degrees, so 39900000 becomes 39.9. An empty geocoder
					// result falls back to a generic label, and tipString is reset after each use.
					String localtion = LocationHelper.getFromLocation(
							data.getIntExtra("starty", 0) / 1E6,
							data.getIntExtra("startx", 0) / 1E6,
							5, context);
					if (!localtion.equals("")) {
						tipString = localtion;
					} else {
						tipString = "已从地图中选取位置";
					}
					tvStartPoint.setText(tipString);
					tipString = "";
				}
	
				// Text and tag are guarded separately; a zero value means nothing was picked for
				// that coordinate.
				if (data.getIntExtra("starty", 0) != 0 && whichEt == 0) {
					GeoPoint geoPoint = new GeoPoint(
							data.getIntExtra("starty", 0),
							data.getIntExtra("startx", 0));
					tvStartPoint.setTag(geoPoint);
				}
	
				if (data.getIntExtra("endx", 0) != 0 && whichEt == 1) {
					String localtion = LocationHelper.getFromLocation(
							data.getIntExtra("endy", 0) / 1E6,
							data.getIntExtra("endx", 0) / 1E6,
							5, context);
					if (!localtion.equals("")) {
						tipString = localtion;
					} else {
						tipString = "已从地图中选取位置";
					}
					tvEndPoint.setText(tipString);
					tipString = "";
				}
	
				if (data.getIntExtra("endy", 0) != 0&&whichEt==1) {
					GeoPoint geoPoint = new GeoPoint(data.getIntExtra("endy", 0),
							data.getIntExtra("endx", 0));
					tvEndPoint.setTag(geoPoint);
				}
			}
			// For request code 1, a point is set only when both of its coordinates are non-zero,
			// and the "poi" name goes to the field whichEt selects.
			if (requestCode == 1) {
				if (data.getIntExtra("startx", 0) != 0&&data.getIntExtra("starty", 0)!=0) {
					GeoPoint geoPoint = new GeoPoint(
							data.getIntExtra("starty", 0),
							data.getIntExtra("startx", 0));
					tvStartPoint.setTag(geoPoint);
				}
	
				if (data.getIntExtra("endx", 0) != 0&&data.getIntExtra("endy", 0)!=0) {
					GeoPoint geoPoint = new GeoPoint(data.getIntExtra("endy", 0),
							data.getIntExtra("endx", 0));
					tvEndPoint.setTag(geoPoint);
				}
				// 设置返回点名称
				if (!data.getStringExtra("poi").equals("")) {
					if (whichEt == 0) {
						tvStartPoint.setText(data.getStringExtra("poi"));
					} else {
						tvEndPoint.setText(data.getStringExtra("poi"));
					}
				}
			}
		}catch(NullPointerException ex){
			Log.e("空引用", "");
		}
		// Reached in every case, including after the catch.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The first back press closes the input bar; only a back press with the bar hidden leaves
		// the screen.
		if (inputBar.isShowing()) {
			inputBar.hide();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * A null listener shows nothing. Confirm calls the listener with a null View, so the listeners
	 * must not use their argument; Cancel only closes the dialog.
	 */
	private void showDeleteDialog(final View.OnClickListener onClickListener) {
		if (onClickListener != null) {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.delete_item_or_not)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									onClickListener.onClick(null);
									dialog.dismiss();
								}
							}).setNeutralButton(R.string.cancel, null).create();
			// Must come before show for the title to be dropped.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
		}
	}

	@Click(2131427672)
	protected void deleteHomeClick() {
		// Clears the text and removes all three keys at once, but the old tag remains; homeClick
		// tests the text, so the cleared home is treated as unset.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvHome.setText(null);
				ibDeleteHome.setImageResource(R.drawable.arrows_right);
				ibDeleteHome.setClickable(false);
				sharedPreferences.edit()
				.remove(HOME_ADDRESS)
				.remove(HOME_LONGITUDE)
				.remove(HOME_LATITUDE)
				.commit();
			}
		};
		showDeleteDialog(onClickListener);
	}

	@Click(2131427677)
	protected void deleteCompanyClick() {
		// Same as deleteHomeClick, but for the company keys and views.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvCompany.setText(null);
				ibDeleteCompany.setImageResource(R.drawable.arrows_right);
				ibDeleteCompany.setClickable(false);
				sharedPreferences.edit()
				.remove(COMPANY_ADDRESS)
				.remove(COMPANY_LATITUDE)
				.remove(COMPANY_LONGITUDE)
				.commit();
			}
		};
		showDeleteDialog(onClickListener);
	}

	@Click(2131427591)
	protected void reverseClick() {
		// Swaps text and tags as pairs so each name keeps its coordinates. A null end tag becomes
		// a null start tag, and the text change hides old plans through PointWatcher.
		CharSequence startText = tvStartPoint.getText();
		CharSequence endText = tvEndPoint.getText();
		tvStartPoint.setText(endText);
		tvEndPoint.setText(startText);
		GeoPoint startGeoPoint = (GeoPoint) tvStartPoint.getTag();
		GeoPoint endGeoPoint = (GeoPoint) tvEndPoint.getTag();
		tvStartPoint.setTag(endGeoPoint);
		tvEndPoint.setTag(startGeoPoint);
	}

	@Click(2131427662)
	protected void startPointClick() {
		// Marks the start field as the target of the next picked result.
		inputBar.show();
		inputBar.sethint("我的位置");
		clickType = START_POINT;
	}

	@Click(2131427665)
	protected void endPointClick() {
		inputBar.show();
		inputBar.sethint("终点");
		clickType = END_POINT;
	}

	@Click(2131427668)
	protected void homeClick() {
		// With a stored home, it becomes the end point at once; otherwise the input bar opens and
		// the pick is saved as home.
		CharSequence text = tvHome.getText();
		if (!TextUtils.isEmpty(text)) {
			tvEndPoint.setText(text);
			tvEndPoint.setTag(tvHome.getTag());
		} else {
			inputBar.show();
			inputBar.sethint("家的位置");
			clickType = HOME;
		}
	}
	
	@Click(2131427673)
	protected void companyClick() {
		CharSequence text = tvCompany.getText();
		if (!TextUtils.isEmpty(text)) {
			tvEndPoint.setText(text);
			tvEndPoint.setTag(tvCompany.getTag());
		} else {
			inputBar.show();
			inputBar.sethint("公司位置");
			clickType = COMPANY;
		}
	}

	@Click(2131427402)
	protected void backClick() {
		finish();
	}
	
	@Click(2131427407)
	protected void searchClick() {
		// The end tag must be set, and identical start and end names are rejected; only then does
		// the request go out with microdegree coordinates.
		GeoPoint startPoint = (GeoPoint) tvStartPoint.getTag();
		Log.i("换乘", startPoint.getLatitudeE6()+"....."+startPoint.getLongitudeE6());
		GeoPoint endPoint = (GeoPoint) tvEndPoint.getTag();
		if (endPoint == null) {
			showText(R.string.please_set_end_point);
		} else if (tvStartPoint.getText().toString().equals(tvEndPoint.getText().toString())) {
			showText("起点终点一样，请重新输入!");
		} else {
			progressDialog.show();
			// The adapter is created and attached on the first search only, then cleared before
			// each later one.
			if (transferPlanAdapter == null) {
				transferPlanAdapter = new TransferPlanAdapter(context, -1);
				lvTransferPlan.setAdapter(transferPlanAdapter);
			}
			transferPlanAdapter.clear();
			int startLongitude = startPoint.getLongitudeE6();
			int startLatitude = startPoint.getLatitudeE6();
			int endLongitude = endPoint.getLongitudeE6();
			int endLatitude = endPoint.getLatitudeE6();
			http.routePlanSearch(startLongitude, startLatitude, endLongitude,
					endLatitude, new RoutePlanListener());
			// 数据统计
			String DataForm = "";
			if ("我的位置".equals(tvStartPoint.getText().toString())) {
				DataForm = GlobalData.locationGeoPoint.getLatitudeE6()
						+ "," + GlobalData.locationGeoPoint.getLongitudeE6()
						+ "|" + tvEndPoint.getText().toString();
				
			} else {
				DataForm = tvStartPoint.getText().toString() + "|"
						+ tvEndPoint.getText().toString();
			} 
			StaticticsUtil.DataGathering(context, DataForm, "BUS_OD");
			Log.i("经纬度", startLongitude+" "+startLatitude+" "+endLongitude+" "+endLatitude);
		}
	}

	private class SearchWatcher extends InputWatcher {
		@Override
		public void afterTextChanged(final Editable searchText) {
			if (!TextUtils.isEmpty(searchText)) {
				http.query(searchText.toString(), new PoiListener());
			} else {
				List<TransferSearchItem> transferSearchItems = dbManager
						.getTransferSearchItems();
				transferSearchAdapter.clear();
				transferSearchAdapter.addAll(transferSearchItems);
			}

		}

	}

	// 起终点变化时隐藏旧的换乘方案
	private class PointWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * Any text change hides the old plans, so a list that no longer matches the points is
		 * never shown.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			tvTransferPlan.setVisibility(View.GONE);
			lvTransferPlan.setVisibility(View.GONE);
		}

	}

	private class PoiListener implements DataListener<List<Map<String, String>>> {
		@Override
		public void onSuccess(List<Map<String, String>> mapLists) {
			List<TransferSearchItem> items = new ArrayList<TransferSearchItem>();
			for (Map<String, String> map : mapLists) {
				String name = map.get("name");
				String longitudeStr = map.get("lon");
				String latitudeStr = map.get("lat");
				int longitude = (int) (Double.parseDouble(longitudeStr) * 1E6);
				int latitude = (int) (Double.parseDouble(latitudeStr) * 1E6);
				TransferSearchItem item = new TransferSearchItem();
				item.setName(name).setLongitude(longitude).setLatitude(latitude);
				items.add(item);
			}
			transferSearchAdapter.clear();
			transferSearchAdapter.addAll(items);
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			// Only codes -1 and 5 show a message; any other failure leaves the list unchanged and
			// says nothing.
			if (errorNo == -1) {//网络异常
				showText(R.string.your_network_error);
			}else if(errorNo==5){
				showText(R.string.no_search_result);
			}
		}

	}

	private class SearchReachItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Every pick is saved to history before the switch. HOME and COMPANY picks are also
			// written to preferences and turn their delete buttons on.
			TransferSearchItem item = transferSearchAdapter
					.getItem(position);
			String name = item.getName();
			int latitude = item.getLatitude();
			int longitude = item.getLongitude();
			GeoPoint geoPoint = new GeoPoint(latitude, longitude);
			dbManager.addTransferSearchItem(item);
			switch (clickType) {
			case START_POINT:
				tvStartPoint.setText(name);
				tvStartPoint.setTag(geoPoint);
				break;
			case END_POINT:
				tvEndPoint.setText(name);
				tvEndPoint.setTag(geoPoint);
				break;
			case HOME:
				tvHome.setText(name);
				tvHome.setTag(geoPoint);
				ibDeleteHome.setClickable(true);
				ibDeleteHome.setImageResource(R.drawable.state_delete);
				sharedPreferences
				.edit()
				.putString(HOME_ADDRESS, name)
				.putInt(HOME_LONGITUDE, longitude)
				.putInt(HOME_LATITUDE, latitude)
				.commit();
				break;
			case COMPANY:
				tvCompany.setText(name);
				tvCompany.setTag(geoPoint);
				ibDeleteCompany.setClickable(true);
				ibDeleteCompany.setImageResource(R.drawable.state_delete);
				sharedPreferences
				.edit()
				.putString(COMPANY_ADDRESS, name)
				.putInt(COMPANY_LONGITUDE, longitude)
				.putInt(COMPANY_LATITUDE, latitude)
				.commit();
				break;
			default:
				break;
			}
		}

	}

	private class RoutePlanListener implements DataListener<RoutePlans> {
		/**
		 * Holds whichever segment the latest setType call chose.
		 */
		RoutePlans.RoutePlan.Segment segment;

		@Override
		public void onSuccess(RoutePlans plans) {
			ArrayList<RoutePlans.RoutePlan> routePlans = plans.getRoutePlans();
			ArrayList<TransferPlanItem> items = new ArrayList<TransferPlanItem>();
			ArrayList<RoutePlans.RoutePlan.Segment> segmentss = new ArrayList<RoutePlans.RoutePlan.Segment>();
			for (RoutePlans.RoutePlan plan : routePlans) {
				ArrayList<RoutePlans.RoutePlan.Segment> segments = plan.getSegments();
				String name = plan.getName();
				RoutePlans.RoutePlan.Describe describe = plan.getDescribe();
				String costtime = describe.getCostTime();
				String totaldistance = describe.getTotalDistance();
				String walkdistance = describe.getWalkDistance();
				
				String type = plan.getType();//方案属性
				//***公交线路  活动-方向***
				int direction=plan.getDirection();
				
				//提取方案的首站
				String fstation=plan.getFirstSta();
				// Reads the first segment unconditionally, so each plan needs at least one
				// segment.
				String firstSta = plan.getSegments().get(0).getToStation(); 
				
				// For name "1路|2路" with first to-station X: lineInfo is "1路 -> 2路", index is 2,
				// and the result is "1路(X ) -> 2路"; a single-line name "1路" gives "1路(X)". busline
				// takes "1路".
				String lineInfo = name.replace("|", " -> ");
				Log.i("方案名称", name);
				String transferLineInfo;
				if (name.contains("|")) {
					int index = lineInfo.indexOf(" ->");
					StringBuffer sb = new StringBuffer();
					sb.append("(").append(firstSta).append(" )").append(" ");
					transferLineInfo = lineInfo.substring(0, index) + sb.toString()
							+ lineInfo.substring(index + 1);

				} else {
					StringBuffer sb = new StringBuffer();
					sb.append(name);
					sb.append("(").append(firstSta).append(")");
					transferLineInfo = sb.toString();
				}
				transferLineInfo=setType(type,transferLineInfo,segments);
				//取线名
	            String busline=lineInfo.split(" -> ")[0];

				TransferPlanItem item = new TransferPlanItem();
				item.setPlan(plan).setCostTime(costtime + "分钟")
						.setTotalDistance(ParserUtil.parseDistance(totaldistance))
						.setTransferLineInfo(transferLineInfo)
						.setWalkDistance("步行" +ParserUtil.parseDistance(walkdistance))
						.setFirstSta(fstation);
				item.setLineName(busline);
				item.setDirection(direction);
				Log.i("activity方向", direction+"");
				// Maps the three plan labels to type codes 5, 6 and 4; any other label leaves the
				// item's type unset.
				if("少换乘".equals(type)){
					item.setType(5);
				}else if("少步行".equals(type)){
					item.setType(6);
				}else if("较快捷".equals(type)){
					item.setType(4);
				}
				
				items.add(item);

			}
			

		LogUtils.i("Item-------------------"+items);
			transferPlanAdapter.clear();
			transferPlanAdapter.addAll(items);
			tvTransferPlan.setVisibility(View.VISIBLE);
			lvTransferPlan.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
		}
		/**
		 * Uses the first segment whose type is not 1, or the first segment if all are type 1.
		 * Types 3, 2 and 1 add a bracketed prefix, and any other type leaves the name unchanged;
		 * for example, segment types [1, 2, 1] give the type-2 prefix.
		 */
		String setType(String type,String name,ArrayList<RoutePlans.RoutePlan.Segment> segments){
			
			//判断对应step的type，对name操作；全程步行时取首段
			segment=segments.get(0);
			for (RoutePlans.RoutePlan.Segment segment1 : segments) {
				if(segment1.getType()==1){
				}else{//第一非步行
					segment=segment1;
					break;
				}
			}
			if(segment.getType()==3){
				name="[地铁]"+name;
			}else if(segment.getType()==2){
				name="[公交]"+name;
			}else if(segment.getType()==1){
				name="[步行]"+name;
			}
			
			return name;
		}
		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			tvTransferPlan.setVisibility(View.GONE);
			lvTransferPlan.setVisibility(View.GONE);
			progressDialog.dismiss();
			if (errorNo == 5) {
				showText(R.string.no_search_result);
			} else if (errorNo == -1){
				showText(R.string.your_network_error);
			}

		}

	}

	/**
	 * 发送数据到Activity，开始详细方案
	 */
	private class RoutePlanItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The full plan object goes through the TransferManager singleton, set before the
			// detail screen starts; the intent carries only display strings, the type code and the
			// line name.
			TransferPlanItem item = transferPlanAdapter
					.getItem(position);
			TransferManager.getInstance().setPlan(item.getPlan());
			String costTime = item.getCostTime();
			String totalDistance = item.getTotalDistance();
			String transferLineInfo = item.getTransferLineInfo();
			String walkDistance = item.getWalkDistance();
			

			String arrivedTime = item.getArrivdetime();

			//公交 
			String firstStation=item.getFirstSta();
			String linename=item.getLineName();
			int type = item.getType();

			Intent intent = TransferLineDetailActivity_.intent(context).get();
			intent.putExtra("costTime", costTime);
			intent.putExtra("totalDistance", totalDistance);
			intent.putExtra("transferLineInfo", transferLineInfo);
			intent.putExtra("type", type);
			intent.putExtra("walkDistance", walkDistance);
			intent.putExtra("startPoint", tvStartPoint.getText().toString());
			intent.putExtra("endPoint", tvEndPoint.getText().toString());
			intent.putExtra("transferArrivedTime", arrivedTime);
			
			intent.putExtra("firstStation", firstStation);
			intent.putExtra("linename", linename);
			
			startActivity(intent);
		}

	}
}
