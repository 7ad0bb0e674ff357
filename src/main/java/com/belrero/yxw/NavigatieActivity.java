/*
 * Runs a route screen where the user picks a start and an end point and then hands off to an
 * external navigation app. Points come from three sources: a search input bar backed by a remote
 * place query, the saved home and company entries, or a tap on a history row. Fields hold the
 * shared state: clickType says which slot the next picked result fills, endlat/endlon hold the
 * destination as decimal-degree strings for the launch URI, and searchs is the list that result
 * clicks index into. Home and company are kept in shared preferences as a name plus microdegree
 * ints, and chosen destinations are added to a history table that is shown below the form.
 */
package com.belrero.yxw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvalix.lxy.widget.ArrayAdapter;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.MyLocationOverlay;
import com.belrero.yxw.adapter.NaviAdapter;
import com.belrero.yxw.adapter.PoiQueryAdapter;
import com.belrero.yxw.bean.PoiSearch;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.listener.InputWatcher;
import com.belrero.yxw.manager.BaseDbManager;
import com.belrero.yxw.manager.LocationManager;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.StaticticsUtil;
import com.belrero.yxw.util.ToastUtils;
import com.belrero.yxw.webservice.TrafficImageWS;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.BaseTitleActivity;
import com.belrero.yxw.widget.InputBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigatieActivity extends BaseTitleActivity{
	public static final String START_LATITUDE = "startLatitude";
	public static final String START_LONGITUDE = "startLongitude";
	public static final String END_LATITUDE = "endLatitude";
	public static final String END_LONGITUDE = "endLongitude";
	public static final String AUTO_SEARCH = "autoSearch";
	public static final String START_NAME = "startName";
	public static final String END_NAME ="endName";
	private FrameLayout flinput;
	private InputBar inputBar;
	private TextView tvStartPoint, tvEndPoint;
	protected TextView tvHome,tvCompany,tvTransferPlan;
	private RelativeLayout rlStartPoint, rlEndPoint;
	private Button btnNavigatie,clearHistory;
	private ImageButton ibReverse;
	protected ImageButton ibDeleteHome,ibDeleteCompany;
	protected ListView lvTransferPlan;
	
	/**
	 * destinationString is the "destination" extra; searchsString is the last non-empty query, and
	 * the search task reads this field rather than its own parameter.
	 */
	String destinationString,searchsString;

	private ArrayAdapter<PoiSearch> searchaAdapter;
	/**
	 * Whatever the result list currently shows: either the latest remote results or the history
	 * rows loaded when the query is emptied; result clicks index into it by position.
	 */
	List<PoiSearch> searchs;
	private NaviAdapter naviAdapter;
	
	private LinearLayout ll ;
	LinearLayout clearnavi;
	
	MyLocationOverlay myLocationOverlay;
	/**
	 * Holds START_POINT, END_POINT, HOME or COMPANY; it is set before the input bar opens and
	 * decides which slot a picked search result fills.
	 */
	private int clickType;
	private final int START_POINT = 1;
	private final int END_POINT = 2;
	private final int HOME = 3;
	private final int COMPANY =4;
	/**
	 * Preference keys for the saved home and company; their coordinates are stored as ints in
	 * microdegrees (degrees times 1e6).
	 */
	private final String NAVI_HOME_ADDRESS ="naviHomeAddress",NAVI_COMPANY_ADDRESS = "navicompanyAddress";
	private final String NAVI_HOME_LONGITUDE = "navihomeLongitude",NAVI_HOME_LATITUDE = "navihomeLatitude",NAVI_COMPANY_LONGITUDE = "navicompanyLongitude",NAVI_COMPANY_LATITUDE = "navicompanyLatitude";
	
	private final BaseDbManager dbManager = new BaseDbManager();
	private final SharedPreferences sharedPreferences = App
			.getAppSharedPreferences();
	/**
	 * Coordinates as decimal-degree strings, e.g. "30.5"; endlat and endlon go straight into the
	 * navigation URI as daddr.
	 */
	String startlat;
	String startlon;
	String endlat;
	String endlon;
	String name;
	/**
	 * Set from the "isSearch" extra; when true, init records the destination and launches
	 * navigation at once.
	 */
	private boolean isSearch = false;
	LocationManager locationManager = LocationManager.getInstance();
	Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigate);
		init();
		
	}
	public void ibback(View view){
		this.finish();
	}

	/**
	 * Wires views and listeners, then loads home and company. It then reads the destination
	 * extras, logs one statistics record and fills the history list.
	 */
	private void init() {
		setTitleVisibility(View.GONE);
		setTitle("导航");
		flinput = (FrameLayout) findViewById(R.id.flinput);
		searchaAdapter = new PoiQueryAdapter(context, -1);
		ibReverse = (ImageButton) findViewById(R.id.ibReverse);
		btnNavigatie = (Button) findViewById(R.id.btnNavigatie);
		// 起点
		rlStartPoint = (RelativeLayout) findViewById(R.id.rlStartPoint);
		// 终点
		rlEndPoint = (RelativeLayout) findViewById(R.id.rlEndPoint);
		tvEndPoint = (TextView) findViewById(R.id.tvEndPoint);
		tvStartPoint = (TextView) findViewById(R.id.tvStartPoint);

		rlStartPoint.setOnClickListener(onClickListener);
		rlEndPoint.setOnClickListener(onClickListener);
		btnNavigatie.setOnClickListener(onClickListener);
		ibReverse.setOnClickListener(onClickListener);
		
		ll=(LinearLayout)findViewById(R.id.ll);
		lvTransferPlan = (ListView)findViewById(R.id.lvTransferPlan);
		tvTransferPlan = (TextView)findViewById(R.id.tvTransferPlan);
		
		tvHome = (TextView) findViewById(R.id.tvHome);
		tvCompany = (TextView) findViewById(R.id.tvCompany);
		ibDeleteHome = (ImageButton) findViewById(R.id.ibDeleteHome);
		ibDeleteCompany = (ImageButton) findViewById(R.id.ibDeleteCompany);
		ll.setVisibility(View.GONE);
		lvTransferPlan.setVisibility(View.GONE);
		tvHome.setOnClickListener(onClickListener);
		tvCompany.setOnClickListener(onClickListener);
		ibDeleteHome.setOnClickListener(onClickListener);
		ibDeleteCompany.setOnClickListener(onClickListener);
		naviAdapter = new NaviAdapter(context, -1);
		lvTransferPlan.setOnItemClickListener(new naviSearch());
		
		// Footer row holding the clear-history button; it is added before setAdapter, which older
		// platform versions require for list footers.
		clearnavi = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.clearnavi, null);
		if(clearnavi!=null){
			clearHistory = (Button) clearnavi.findViewById(R.id.clearHistory);
			clearHistory.setOnClickListener(onClickListener);
		}
		lvTransferPlan.addFooterView(clearnavi);
		
		lvTransferPlan.setAdapter(naviAdapter);

		inputBar = new InputBar(context, null, flinput);
		inputBar.setSearchResultAdapter(searchaAdapter);
		inputBar.setInputWatcher(new navWatcher());
		inputBar.setSearchResultItemClickListener(searchResultItemClickListener);
		loadHomeCompanyInfo();

		Intent intent = getIntent();
		destinationString = intent.getStringExtra("destination");
		endlat = intent.getStringExtra("endlat");
		endlon = intent.getStringExtra("endlon");
		// The end label is overwritten only when the caller passed a destination; endlat and
		// endlon are taken from the extras either way.
		if (destinationString != null) {
			tvEndPoint.setText(destinationString);
		}
		String content;
		// With the start label on the location text, the record is "<latE6>,<lonE6>|<end name>",
		// e.g. "30500000,114300000|<end>"; otherwise it is "<start name>|<end name>".
		if ("我的位置".equals(tvStartPoint.getText().toString())) {
			content = new StringBuilder().append(
					GlobalData.locationGeoPoint.getLatitudeE6()).append(",")
					.append(GlobalData.locationGeoPoint.getLongitudeE6())
					.append("|").append(tvEndPoint.getText().toString())
					.toString();
		} else {
			content = new StringBuilder().append(
					tvStartPoint.getText().toString()).append("|")
					.append(tvEndPoint.getText().toString()).toString();
		}
		StaticticsUtil.DataGathering(context, content, "SELF_DRV_OD");
		
		isSearch = intent.getBooleanExtra("isSearch", false);
		// The destination is added to history only when the end label is non-empty, but
		// startNavigtie is called whenever the flag is set.
		if (isSearch == true) {
			if (!tvEndPoint.getText().equals("")) {
				PoiSearch item = new PoiSearch();
				item.setLat(endlat);
				item.setLon(endlon);
				item.setName(tvEndPoint.getText().toString());
				dbManager.addNaviSearchItem(item);
			}
			startNavigtie();
			
			List<PoiSearch> items = dbManager.getNaviSearchItems();
			if (items.size() > 0) {
				naviAdapter.clear();
				naviAdapter.addAll(items);
				naviAdapter.notifyDataSetChanged();
				lvTransferPlan.setVisibility(View.VISIBLE);
				ll.setVisibility(View.VISIBLE);
			}
		}
		
		// This runs after the statistics record, so the check above sees the start label as the
		// layout inflated it.
		if (GlobalData.locationAddr != null) {
			tvStartPoint.setText("我的位置");
		}
		
		// Shows the history list and its header only when at least one record exists; otherwise
		// both stay hidden as set earlier in init.
		List<PoiSearch> items = dbManager.getNaviSearchItems();
		if (items.size() > 0) {
			naviAdapter.clear();
			naviAdapter.addAll(items);
			naviAdapter.notifyDataSetChanged();
			lvTransferPlan.setVisibility(View.VISIBLE);
			ll.setVisibility(View.VISIBLE);
		}
	}
	
	//判断是否安装cld.navi.mainframe包名
		private void startNavigtie() {
			// Launches the navigation app with a URI that carries the current location as saddr
			// and endlat,endlon as daddr. If that app is not installed, it offers a store page
			// instead.
			try {
				// 判断package包名安装程序是否安装
				Intent intent2 = getPackageManager().getLaunchIntentForPackage(
						"cld.navi.mainframe");
				// A null launch intent means the package is absent, so the dialog's confirm button
				// opens the store page in a browser view.
				if (intent2 == null) {
					// 显示对话款
					new AlertDialog.Builder(NavigatieActivity.this).setTitle("提示")
							.setMessage("您未安装凯立德导航，建议在WIFI环境下下载，下载后请点击凯立德导航并信任该应用")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Uri uri = Uri
											.parse("http://android.myapp.com/myapp/detail.htm?apkName=cld.navi.mainframe&apkCode=6133");
									Intent intent = new Intent(Intent.ACTION_VIEW,uri);
									startActivity(intent);

								}
							}).setNegativeButton("取消", null).show();
				} else {
					// Converts microdegree ints to degrees; for example, 30500000 / 1e6 gives
					// "30.5".
					String startlat1 = new StringBuilder().append(
							GlobalData.locationGeoPoint.getLatitudeE6() / 1e6)
							.toString();
					String startlon1 = new StringBuilder().append(
							GlobalData.locationGeoPoint.getLongitudeE6() / 1e6)
							.toString();
					
					Uri uri = Uri
							.parse("http://www.kldlk.com/?f=d&saddr=" + startlat1 + ","
									+ startlon1 + "&daddr=" + endlat + "," + endlon
									+ "&hl=zh-cn");
					Intent intent1 = getPackageManager()
							.getLaunchIntentForPackage("cld.navi.mainframe");
					intent1.setData(uri);
					startActivity(intent1);
				}
			} catch (Exception e) {
				// Any exception raised while building or starting the launch intent ends in this
				// toast, for example one from a null current location.
				ToastUtils.showShortToast("跳转失败,请安装凯立德导航");
			}
		}
	// 加载家和公司
	private void loadHomeCompanyInfo() {
		// Missing keys give a null name and a 0,0 point, so the tags always hold a GeoPoint even
		// when nothing is saved.
		String home = sharedPreferences.getString(NAVI_HOME_ADDRESS, null);
		String company = sharedPreferences.getString(NAVI_COMPANY_ADDRESS, null);
		
		int homeLongitude = sharedPreferences.getInt(NAVI_HOME_LONGITUDE, 0);
		int homeLatitude = sharedPreferences.getInt(NAVI_HOME_LATITUDE, 0);
		int companyLongitude = sharedPreferences.getInt(NAVI_COMPANY_LONGITUDE,0);
		int companyLatitude = sharedPreferences.getInt(NAVI_COMPANY_LATITUDE,0);

		GeoPoint homePoint = new GeoPoint(homeLatitude, homeLongitude);
		GeoPoint companyPoint = new GeoPoint(companyLatitude, companyLongitude);

		tvHome.setText(home);
		tvCompany.setText(company);

		tvHome.setTag(homePoint);
		tvCompany.setTag(companyPoint);

		// The delete icon is clickable only when a name is saved; otherwise an arrow icon shows,
		// and the button does nothing when tapped.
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
	
	// 删除对话框
	private void showDeleteDialog(final View.OnClickListener onClickListener) {
		// Asks for confirmation and runs the callback with a null view on confirm; a null callback
		// shows no dialog.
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
			// The title feature has to be requested before the dialog's content is built, so this
			// call comes before show.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on view id; all form buttons and the clear-history footer share this one
			// listener.
			switch (v.getId()) {
			// 导航
			case R.id.btnNavigatie:
				// Saves the destination to history, launches navigation exactly as startNavigtie
				// does, then refreshes the history list and logs the same statistics record as
				// init.
				if (!tvEndPoint.getText().equals("")) {
					PoiSearch item = new PoiSearch();
					item.setLat(endlat);
					item.setLon(endlon);
					item.setName(tvEndPoint.getText().toString());
					dbManager.addNaviSearchItem(item);
					//判断是否安装cld.navi.mainframe包名
					Intent intent2 = getPackageManager().getLaunchIntentForPackage(
							"cld.navi.mainframe");
					if (intent2 == null) {
						// 显示对话款
						new AlertDialog.Builder(NavigatieActivity.this).setTitle("提示")
								.setMessage("您未安装凯立德导航，建议在WIFI环境下下载，下载后请点击凯立德导航并信任该应用")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Uri uri = Uri
												.parse("http://android.myapp.com/myapp/detail.htm?apkName=cld.navi.mainframe&apkCode=6133");
										Intent intent = new Intent(Intent.ACTION_VIEW,uri);
										startActivity(intent);

									}
								}).setNegativeButton("取消", null).show();
					} else {
						String startlat1 = new StringBuilder().append(
								GlobalData.locationGeoPoint.getLatitudeE6() / 1e6)
								.toString();
						String startlon1 = new StringBuilder().append(
								GlobalData.locationGeoPoint.getLongitudeE6() / 1e6)
								.toString();
						
						Uri uri = Uri
								.parse("http://www.kldlk.com/?f=d&saddr=" + startlat1 + ","
										+ startlon1 + "&daddr=" + endlat + "," + endlon
										+ "&hl=zh-cn");
						Intent intent1 = getPackageManager()
								.getLaunchIntentForPackage("cld.navi.mainframe");
						intent1.setData(uri);
						startActivity(intent1);
					}
					List<PoiSearch> items = dbManager.getNaviSearchItems();
					if (items.size() > 0) {
						naviAdapter.clear();
						naviAdapter.addAll(items);
						naviAdapter.notifyDataSetChanged();
						lvTransferPlan.setVisibility(View.VISIBLE);
						ll.setVisibility(View.VISIBLE);
					}
					String content;
					if ("我的位置".equals(tvStartPoint.getText().toString())) {
						content = new StringBuilder().append(GlobalData.locationGeoPoint.getLatitudeE6()).append(",").append(GlobalData.locationGeoPoint.getLongitudeE6()).append("|").append(tvEndPoint.getText().toString()).toString();
					} else {
						content = new StringBuilder().append(tvStartPoint.getText().toString()).append("|").append(tvEndPoint.getText().toString()).toString();
					}
					StaticticsUtil.DataGathering(context,content, "SELF_DRV_OD");
				}
				break;

			// 清除历史记录
			case R.id.clearHistory:
				// Deletes all history records and hides the list and its header; the next navigate
				// or search adds the rows again.
				dbManager.removeNaviRecord();
				naviAdapter.clear();
				naviAdapter.notifyDataSetChanged();
				lvTransferPlan.setVisibility(View.GONE);
				ll.setVisibility(View.GONE);
				break;
			// 起点
			case R.id.rlStartPoint:
				clickType = START_POINT;
				// Recreated only if the field is null; init already builds one, so normally the
				// existing bar is just shown.
				if (inputBar == null) {
					inputBar = new InputBar(context, null, flinput);
					inputBar.setInputWatcher(new navWatcher())
							.setSearchResultAdapter(searchaAdapter)
							.setSearchResultItemClickListener(searchResultItemClickListener);
				}
				inputBar.show();
				break;
			// 终点
			case R.id.rlEndPoint:
				clickType = END_POINT;
				if (inputBar == null) {
					inputBar = new InputBar(context, null, flinput);
					inputBar.setInputWatcher(new navWatcher())
							.setSearchResultAdapter(searchaAdapter)
							.setSearchResultItemClickListener(searchResultItemClickListener);
				}
				inputBar.show();
				break;

			// 家
			case R.id.tvHome:
				// A saved home becomes the destination; its tag in microdegrees gives
				// endlat/endlon, e.g. 30500000 to "30.5". With nothing saved, the input bar opens
				// with clickType HOME, so the next picked result is stored as home.
				CharSequence home = tvHome.getText();
				if (!TextUtils.isEmpty(home)) {
					tvEndPoint.setText(home);
					tvEndPoint.setTag(tvHome.getTag());
					GeoPoint homeGeo = (GeoPoint) tvHome.getTag();
					endlat = String.valueOf(homeGeo.getLatitudeE6() / 1e6);
					endlon = String.valueOf(homeGeo.getLongitudeE6() / 1e6);
				} else {
					inputBar.show();
					clickType = HOME;
				}
				break;

			// 删除家
			case R.id.ibDeleteHome:
				View.OnClickListener listener1 = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tvHome.setText(null);
						ibDeleteHome.setImageResource(R.drawable.arrows_right);
						ibDeleteHome.setClickable(false);
						// Removes the name and both coordinate keys together; commit writes
						// synchronously before returning.
						sharedPreferences.edit().remove(NAVI_HOME_ADDRESS).remove(NAVI_HOME_LONGITUDE).remove(NAVI_HOME_LATITUDE).commit();
					}
				};
				showDeleteDialog(listener1);
				break;

			// 公司
			case R.id.tvCompany:
				// Same flow as home: a saved company fills the destination, and otherwise the next
				// picked result is stored as company.
				CharSequence company = tvCompany.getText();
				if (!TextUtils.isEmpty(company)) {
					tvEndPoint.setText(company);
					tvEndPoint.setTag(tvCompany.getTag());
					GeoPoint companyGeo = (GeoPoint) tvCompany.getTag();
					endlat = String.valueOf(companyGeo.getLatitudeE6() / 1e6);
					endlon = String.valueOf(companyGeo.getLongitudeE6() / 1e6);
				} else {
					inputBar.show();
					clickType = COMPANY;
				}
				break;

			//删除公司
			case R.id.ibDeleteCompany:
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tvCompany.setText(null);
						ibDeleteCompany.setImageResource(R.drawable.arrows_right);
						ibDeleteCompany.setClickable(false);
						sharedPreferences.edit().remove(NAVI_COMPANY_ADDRESS).remove(NAVI_COMPANY_LATITUDE).remove(NAVI_COMPANY_LONGITUDE).commit();
					}
				};
				showDeleteDialog(listener);
				break;
			// 反转
			case R.id.ibReverse:
				reverse();
				break;

			}
		}
	};
	
	/**
	 * A non-empty query starts a remote search. An empty one shows history in the result list and
	 * points searchs at that same list, so click positions still line up.
	 */
	private void searchText(Editable searchText) {
		if (!TextUtils.isEmpty(searchText)) {
			searchsString = searchText.toString();
			getStationTask stationTask = new getStationTask();
			stationTask.execute(searchsString);
		} else {
			searchs = dbManager.getNaviSearchItems();
			searchaAdapter.clear();
			searchaAdapter.addAll(searchs);
		}
	}

	
	// 查询输入框
	class navWatcher extends InputWatcher {
		@Override
		public void afterTextChanged(Editable searchText) {
			searchText(searchText);
		}
	}

	// 填充输入框
	AdapterView.OnItemClickListener searchResultItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Position indexes searchs, so that list must match the rows the result adapter is
			// showing.
			String name = searchs.get(position).getName();
			String startLatitude = searchs.get(position).getLat();
			String startLongitude = searchs.get(position).getLon();
			
			// Strings are parsed to degrees and truncated to microdegree ints, e.g. "30.5" gives
			// 30500000, and converted back to "30.5" for the string fields.
			int Latitude = (int) (Double.parseDouble(startLatitude) * 1e6);
			int Longitude = (int) (Double.parseDouble(startLongitude) * 1e6);
			GeoPoint point = new GeoPoint(Latitude, Longitude);
			PoiSearch item = searchs.get(position);
			// The picked place goes into history whichever slot it fills.
			dbManager.addNaviSearchItem(item);
			// Each branch sets both the label and its GeoPoint tag, because reverse and the
			// home/company clicks read the tag.
			switch (clickType) {
			// 点击起点输入框
			case START_POINT:
				tvStartPoint.setText(name);
				startlat = String.valueOf(point.getLatitudeE6() / 1e6);
				startlon = String.valueOf(point.getLongitudeE6() / 1e6);
				tvStartPoint.setTag(point);
				break;
				// 点击终点输入框
			case END_POINT:
				tvEndPoint.setText(name);
				endlat = String.valueOf(point.getLatitudeE6() / 1e6);
				endlon = String.valueOf(point.getLongitudeE6() / 1e6);
				tvEndPoint.setTag(point);
				break;
				// 点击家
			case HOME:
				tvHome.setText(name);
				tvHome.setTag(point);
				ibDeleteHome.setClickable(true);
				ibDeleteHome.setImageResource(R.drawable.state_delete);
				// Home is persisted as its name plus microdegree ints, matching what
				// loadHomeCompanyInfo reads back.
				sharedPreferences.edit().putString(NAVI_HOME_ADDRESS, name)
						.putInt(NAVI_HOME_LONGITUDE, Longitude)
						.putInt(NAVI_HOME_LATITUDE, Latitude)
						.commit();
				break;
				// 点击公司
			case COMPANY:
				tvCompany.setText(name);
				tvCompany.setTag(point);
				ibDeleteCompany.setClickable(true);
				ibDeleteCompany.setImageResource(R.drawable.state_delete);
				sharedPreferences.edit().putString(NAVI_COMPANY_ADDRESS, name)
						.putInt(NAVI_COMPANY_LONGITUDE, Longitude)
						.putInt(NAVI_COMPANY_LATITUDE, Latitude)
						.commit();
				break;
			}
		}
	};
	
	// 起点终点反转
	private void reverse() {
		// Swaps only the two labels and their GeoPoint tags; an empty start or end label shows a
		// toast instead.
		CharSequence start = tvStartPoint.getText();
		CharSequence end = tvEndPoint.getText();

		if (start.equals("") || (end.equals(""))) {
			DialogHelper.showTost(context, "起点或者终点不能为空");
		} else {
			tvStartPoint.setText(end);
			tvEndPoint.setText(start);

			GeoPoint startPoint = (GeoPoint) tvStartPoint.getTag();
			GeoPoint endPoint = (GeoPoint) tvEndPoint.getTag();

			tvStartPoint.setTag(endPoint);
			tvEndPoint.setTag(startPoint);
		}
	}

	// 查询返回
	private class getStationTask extends
			AsyncTask<String, Integer, JSONObject> {

		/**
		 * A blocking progress dialog covers the remote query; it is closed in onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(context, "查询数据，请稍后...");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			// The web call runs on the worker thread; a response that fails to parse as JSON
			// leaves null, which onPostExecute reports as no result.
			TrafficImageWS tws = new TrafficImageWS();
			String result = tws.SearchQuery(searchsString);
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			// A null response shows a toast; a response whose status check fails changes nothing,
			// so the previous results stay listed.
			if (result == null) {
				DialogHelper.showTost(context, "查询没有结果");
			} else if (JsonUtil.GetJsonStatu(result)) {
				try {
					JSONArray data = result.getJSONArray("data");
					// A fresh list replaces searchs before the adapter is refilled, so positions
					// in later clicks refer to these results.
					searchs = new ArrayList<PoiSearch>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject jsonData = data.getJSONObject(i);
						PoiSearch item = new PoiSearch();
						item.setAddr(JsonUtil.GetString(jsonData, "addr"));
						item.setLat(JsonUtil.GetString(jsonData, "lat"));
						item.setLon(JsonUtil.GetString(jsonData, "lon"));
						item.setName(JsonUtil.GetString(jsonData, "name"));
						searchs.add(item);
					}
					searchaAdapter.clear();
					searchaAdapter.addAll(searchs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Creates a location overlay and returns its current location, or null when it has none.
	 */
	private GeoPoint getGPS() {
		GeoPoint gp = null;
		myLocationOverlay = new MyLocationOverlay(context, null);
		gp = myLocationOverlay.getMyLocation();
		if (gp == null) {
			gp = null;
		}
		return gp;
	}
	//历史记录点击跳转
	private class naviSearch implements AdapterView.OnItemClickListener{
		/**
		 * A history tap only fills the destination label, its tag and endlat/endlon; navigation
		 * starts when the navigate button is pressed.
		 */
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			PoiSearch item = naviAdapter.getItem(position);
			String startLatitude = item.getLat();
			String startLongitude = item.getLon();
			
			int Latitude = (int) (Double.parseDouble(startLatitude) * 1e6);
			int Longitude = (int) (Double.parseDouble(startLongitude) * 1e6);
			GeoPoint point = new GeoPoint(Latitude, Longitude);
			tvEndPoint.setTag(point);
			tvEndPoint.setText(item.getName());
			endlat = String.valueOf(point.getLatitudeE6() / 1e6);
			endlon = String.valueOf(point.getLongitudeE6() / 1e6);
		}
	}
	@Override
	protected void onDestroy() {
		// No cleanup beyond the superclass.
		super.onDestroy();
	}
}
