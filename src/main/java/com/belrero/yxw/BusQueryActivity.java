/*
 * Screen for bus queries, split into four panels (transfer, station, line, open routes) that a
 * radio group switches between. For transfers, the start and end coordinates are gathered in
 * paraMap from launch extras, the map picker or the POI picker, and are then sent with the
 * route-type flags typ1/typ2 to TransferPlanActivity. Line searches are saved in three
 * SharedPreferences slots, which are reloaded into a history list on each resume. The open-routes
 * panel loads routes for a fixed city code through BusPalmDao. Tapping a route logs an access
 * count and opens the wait-station screen.
 */
package com.belrero.yxw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MyLocationOverlay;
import com.belrero.yxw.buspalm.BusPalmDao;
import com.belrero.yxw.buspalm.BusPalmWaitStationActivity;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.entity.BusRoute;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.pre.IProgressCallBack;
import com.belrero.yxw.pre.Progress;
import com.belrero.yxw.service.AccessCountService;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.util.YxwJsonUtil;
import com.belrero.yxw.webservice.BusWS;
import com.belrero.yxw.pre.MIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusQueryActivity extends BaseActivity {
	
	/**
	 * Set just before a picker is launched and read again in onActivityResult, so it must not
	 * change between the two; it picks which field and coordinate pair a result fills.
	 */
	private int whichEt=0;//0表示起点，1表示终点
	private String tipString="";
	private MyLocationOverlay myLocationOverlay;
	private MyItemizedOverlay overlays;
	private View mapTapView;
	private EditText etStart, etEnd, etStationName, etLineName;
	private LinearLayout llTransfer, llStation, lllines,llIntelligentBus;
	/**
	 * Coordinates as decimal strings of E6 integers: startx/endx hold longitude and starty/endy
	 * latitude (see how onActivityResult passes starty as the latitude to getFromLocation).
	 * Written by onResume and onActivityResult, swapped by change, read by gotoMap and query.
	 */
	private Map<String, String> paraMap;
	/**
	 * Defaults match the rbtab5 choice; the changeListener rewrites both together and query
	 * forwards them unchanged.
	 */
	private String typ1 = "2";
	private String typ2 = "0";
	private SharedPreferences sp;
	private List<Map<String, String>> maplist;
	private ListView lvHistory, mListOpenRoute;
	private City openCity;
	private BusPalmDao busPalmDao;
	private GeoPoint mGeoPoint;
	private BusWS ws;
	private RadioGroup radioGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setBaseContentView(R.layout.busquery);
		setTitle("换乘查询");
		
		// Fixed city whose code and area drive the open-route query, the wait-station screen and
		// the access-count service.
		openCity=new City();
		openCity.setArea("广东省");
		openCity.setCityName("深圳市");
		openCity.setCityCode("0755");
		ws=new BusWS();
		
		llTransfer= (LinearLayout) findViewById(R.id.llTransfer);
		llStation=(LinearLayout) findViewById(R.id.llStation);
		lllines=(LinearLayout) findViewById(R.id.llLines);
		llIntelligentBus=(LinearLayout) findViewById(R.id.llIntelligentBus);
		
		mListOpenRoute = (ListView) findViewById(R.id.list_buspalm_openroute);
		// Each row is a map built in initBusPalmOpenRoutes; the BusRoute stored under "openRoute"
		// is what gets passed on, and rows without it do nothing.
		mListOpenRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int location, long id) {

				@SuppressWarnings("unchecked")
				Map<String, BusRoute> map = (Map<String, BusRoute>) mListOpenRoute.getItemAtPosition(location);
				BusRoute busRoute = map.get("openRoute");
				if (busRoute != null) {
					Intent gotoIntent = MIntent.toActivity(BusQueryActivity.this,
							BusPalmWaitStationActivity.class, new String[] { "openCity",
									"openRoute" }, new Serializable[] { openCity,
									busRoute });
					// The access count is started before the wait-station screen opens, once per
					// tap.
					totalRealStatus(openCity.getCityCode(), busRoute.getName());
					startActivity(gotoIntent);
				}
			}
		});
		

		busPalmDao = new BusPalmDao(this);
		
		
		etStart = (EditText) findViewById(R.id.etStart);
		etEnd = (EditText) findViewById(R.id.etEnd);
		
		etStationName = (EditText) findViewById(R.id.etStationName);
		etLineName = (EditText) findViewById(R.id.etLineName);

		etStart.setOnClickListener(clickListener);
		etEnd.setOnClickListener(clickListener);
		
		
		
		// The "e511" preferences hold the line-search history in keys his1, his2 and his3.
		sp = getSharedPreferences("e511", Context.MODE_PRIVATE);
		
		((Button) findViewById(R.id.btnChange)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.btnQuery2)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.btnQuery3)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.btnQuery)).setOnClickListener(clickListener);
		((ImageView) findViewById(R.id.img_ToMap_end))
		.setOnClickListener(clickListener);
		((ImageView) findViewById(R.id.imgToMap_start))
				.setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.llBus)).setOnClickListener(clickListener);
		
		radioGroup=((RadioGroup) findViewById(R.id.busMenu_radio));
		// The same listener serves this group and rg_selectway, so one switch dispatches rbtab1 to
		// rbtab7: the first four swap panels, the last three set typ1/typ2.
		radioGroup.setOnCheckedChangeListener(changeListener);
		
		((RadioGroup) findViewById(R.id.rg_selectway))
		.setOnCheckedChangeListener(changeListener);
		
		paraMap = new HashMap<String, String>();
		
		// Uses the framework list id, so the layout must declare a ListView with
		// android.R.id.list.
		lvHistory = (ListView) findViewById(android.R.id.list);
	}

	/**
	 * Called from onResume, so the list is rebuilt after every return to this screen. Only
	 * non-empty slots are shown, in his1, his2, his3 order, and a tap sends that name to
	 * BusLineActivity.
	 */
	private void loadHistory() {
		// 加载历史
		maplist = new ArrayList<Map<String, String>>();
		if (!sp.getString("his1", "").equals("")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", sp.getString("his1", ""));
			maplist.add(map);
		}
		if (!sp.getString("his2", "").equals("")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", sp.getString("his2", ""));
			maplist.add(map);
		}
		if (!sp.getString("his3", "").equals("")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", sp.getString("his3", ""));
			maplist.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, maplist,
				R.layout.template_history, new String[] { "name" },
				new int[] { R.id.tvStationName });
		lvHistory.setAdapter(adapter);

		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BusQueryActivity.this,
						BusLineActivity.class);
				intent.putExtra("lineName", maplist.get(position).get("name"));
				startActivity(intent);
			}
		});
	}

	
	/**
	 * The map icons and the text fields share whichEt: both start entries set 0 and both end
	 * entries set 1 before the chosen picker is opened.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.etStart:// 弹框选择起点
				whichEt = 0;
				showPopuWindow();
				break;
			case R.id.imgToMap_start:// 地图选择起点
				whichEt = 0;
				gotoMap();
				break;
			case R.id.etEnd:// 弹框选择终点
				whichEt = 1;
				showPopuWindow();
				break;
			case R.id.img_ToMap_end:// 地图选择终点
				whichEt = 1;
				gotoMap();
				break;
			case R.id.btnChange:// 起点终点互换
				change();
				break;
			case R.id.btnQuery:// 查询换乘
				query();
				break;
			case R.id.btnQuery2:// 站名查询
				queryStation();
				break;
			case R.id.btnQuery3:// 线路查询
				queryLine();
				break;
			}
		}

	};

	private final RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			case R.id.rbtab1:
				swicthPanel(0);
				break;
			case R.id.rbtab2:
				swicthPanel(1);
				break;
			case R.id.rbtab3:
				swicthPanel(2);
				break;
			case R.id.rbtab4:
				swicthPanel(3);
				// The open routes are fetched again each time this tab is picked.
				initBusPalmOpenRoutes();
				break;
			case R.id.rbtab5:
				typ1 = "2";
				typ2 = "0";
				break;
			case R.id.rbtab6:
				typ1 = "0";
				typ2 = "1";
				break;
			case R.id.rbtab7:
				typ1 = "0";
				typ2 = "3";
				break;
			}
		}

	};

	/**
	 * Shows exactly one of the four panels for i from 0 to 3; any other value leaves the
	 * visibility as it is.
	 */
	private void swicthPanel(int i) {
		if (i == 0) {
			
			llTransfer.setVisibility(View.VISIBLE);
			llStation.setVisibility(View.GONE);
			lllines.setVisibility(View.GONE);
			llIntelligentBus.setVisibility(View.GONE);

		} else if (i == 1) {
			
			llTransfer.setVisibility(View.GONE);
			llStation.setVisibility(View.VISIBLE);
			lllines.setVisibility(View.GONE);
			llIntelligentBus.setVisibility(View.GONE);

		}

		else if (i == 2) {
			
			llTransfer.setVisibility(View.GONE);
			lllines.setVisibility(View.VISIBLE);
			llStation.setVisibility(View.GONE);
			llIntelligentBus.setVisibility(View.GONE);

		}
		else if (i == 3) {
			llTransfer.setVisibility(View.GONE);
			lllines.setVisibility(View.GONE);
			llStation.setVisibility(View.GONE);
			llIntelligentBus.setVisibility(View.VISIBLE);

		}

	}

	private void setAddr() {
		String adress = LocationHelper.getFromLocation(mGeoPoint
				.getLatitudeE6() / 1E6, mGeoPoint.getLongitudeE6() / 1E6,5,this);
		etStart.setText(adress);
	}

	private void clearPopView() {
		if (mapTapView != null)
			mapTapView.setVisibility(View.GONE);
	}
	
	
	private void showPopuWindow(){
		// Request code 1 sends the result to the POI branch of onActivityResult.
		Intent intent=new Intent(this,SelectPOIActivity.class);
		intent.putExtra("mode", whichEt);
		startActivityForResult(intent, 1);
	}

	/** 线路查询 */
	private void queryLine() {
			String stationName = etLineName.getText().toString();

			// Fills the first empty slot among his1 and his2; once both are taken, his3 is
			// overwritten each time. For example, after A, B, C the slots hold A, B, C, and
			// searching D leaves A, B, D.
			if (stationName != null && !stationName.equals("")) {
				// 保存值到本地
				if (sp.getString("his1", "").equals("")) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("his1", stationName);
					editor.commit();
				} else if (sp.getString("his2", "").equals("")) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("his2", stationName);
					editor.commit();
				} else {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("his3", stationName);
					editor.commit();
				}
			}

			// The line screen opens even when the name is empty; only the history write is
			// skipped.
			Intent intent = new Intent(this, BusLineActivity.class);
			intent.putExtra("lineName", stationName);
			startActivity(intent);

        
	}

	/** 站点查询 */
	private void queryStation() {
		String stationName = etStationName.getText().toString();
		// 跳转至结果列表
		Intent intent = new Intent(this, StationActivity.class);
		intent.putExtra("stationname", stationName);
		startActivity(intent);
	}

	/** 进入地图选择 */
	private void gotoMap() {
		Intent intent = new Intent(this, SelectPositionActivity.class);
		int startx;
		int starty;
		// A missing or non-numeric value makes parseInt throw, and the whole pair falls back to 0.
		// Before any start is chosen, for example, 0 and 0 are sent.
		try {
			startx = Integer.parseInt(paraMap.get("startx"));
			starty = Integer.parseInt(paraMap.get("starty"));
		} catch (Exception e) {
			starty = 0;
			startx = 0;
		}

		int endx;
		int endy;
		try {
			endx = Integer.parseInt(paraMap.get("endx"));
			endy = Integer.parseInt(paraMap.get("endy"));
		} catch (Exception e) {
			endy = 0;
			endx = 0;
		}
		// the map reads x as the latitude (as TransferActivity sends it) and answers x as the longitude
		intent.putExtra("startx", starty);
		intent.putExtra("starty", startx);
		intent.putExtra("endx", endy);
		intent.putExtra("endy", endx);
		intent.putExtra("mode", whichEt);
		// Request code 0 sends the result to the map branch of onActivityResult.
		startActivityForResult(intent, 0);
	}

	/** 互换起点终点 */
	private void change() {
		// Text and both coordinate keys are swapped together, so each label stays paired with its
		// point.
		String temp = etStart.getText().toString();
		etStart.setText(etEnd.getText().toString());
		etEnd.setText(temp);
		String temp1 = paraMap.get("startx");
		paraMap.put("startx", paraMap.get("endx"));
		paraMap.put("endx", temp1);
		String temp2 = paraMap.get("starty");
		paraMap.put("starty", paraMap.get("endy"));
		paraMap.put("endy", temp2);
		
	}

	/** 执行查询 */
	private void query() {

		// Both start and end coordinates are required here. The two text fields just need to be
		// non-empty. The values are decimal strings of the E6 integers.
		if (YxwJsonUtil.GetString(paraMap, "startx").equals("")
				|| YxwJsonUtil.GetString(paraMap, "starty").equals("")
				|| YxwJsonUtil.GetString(paraMap, "endx").equals("")
				|| YxwJsonUtil.GetString(paraMap, "endy").equals("")) {
			showToast("请输入并选择查询点");
		} else if (etStart.getText().toString().length() <= 0) {// 请选择或者输入起点
			showToast("请选择或者输入起点");
		} else if (etEnd.getText().toString().length() <= 0) {// 请选择或者输入终点
			showToast("请选择或者输入终点");
		} else {
			// All four values come from paraMap as strings and are not parsed here.
			Intent intent = new Intent(this, TransferPlanActivity.class);
			intent.putExtra("startx", paraMap.get("startx"));
			intent.putExtra("starty", paraMap.get("starty"));
			intent.putExtra("endx", paraMap.get("endx"));
			intent.putExtra("endy", paraMap.get("endy"));
			intent.putExtra("typ1", typ1);
			intent.putExtra("typ2", typ2);
			startActivity(intent);
		}

	}
	
	@Override
	protected void onRestart() {
		// Coming back with the open-routes tab checked resets the menu to rbtab1; checking that
		// button fires the group listener, which shows the transfer panel again.
		if (radioGroup.getCheckedRadioButtonId()==R.id.rbtab4) {
			radioGroup.check(0);
			((RadioButton) findViewById(R.id.rbtab1)).setChecked(true);
		}
		super.onRestart();
	}
	
	/*获取跳转传入的数据，根据mode决定填入起点还是终点框*/
	@Override
	protected void onResume() {
		// The launch extras are applied on the first resume only and then cleared, so later
		// results from onActivityResult are kept. Mode "0" fills the start; any
		// other mode fills the end. Missing lat or lon become 0.
		super.onResume();
		// Runs before the extras check, so history is refreshed even when the screen was opened
		// without extras.
		loadHistory(); // the lines panel's history
		Intent intent=getIntent();
		if (intent==null||intent.getExtras()==null) {
			return;
		}
			String stopName=getIntent().getStringExtra("StopName");//获取站点名
			String mode=getIntent().getStringExtra("mode");
			int lat = getIntent().getIntExtra("lat",0);
			int lon = getIntent().getIntExtra("lon",0);
			// Clearing the extras here is what stops them from being applied again on a later
			// resume.
			intent.replaceExtras((Bundle) null);
			// Lat and lon from the extras are stored with the same mapping as paraMap, longitude
			// under x and latitude under y.
			if (mode.equals("0")) {
			paraMap.put("startx",lon+"");
			paraMap.put("starty",lat+"");
			etStart.setText(stopName);
			}else{
				paraMap.put("endx",lon+"");
				paraMap.put("endy",lat+"");
				etEnd.setText(stopName);
			}
		}
	
	//清空GlobalData中缓存
		private void clearCache(){
			// Drops the shared GlobalData caches when this screen is left with back; the title
			// bar's left button goes the same way through onBackPressed.
			GlobalData.lineDetail=null;
			GlobalData.listTransferStations=null;
			GlobalData.Points=null;
			System.gc();
		}
	
	@Override
	public void onBackPressed() {
		clearCache();
		super.onBackPressed();
	}
	@Override
	public void onLeftBtnClick() {
		onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent, such as when the picker closes without a result, makes the first
		// getIntExtra throw; the catch below only logs it and skips the update.
		try {
			//处理从地图中选择位置的回调
			if (requestCode==0) {
				
				// A zero value counts as not picked. Only the side named by whichEt is updated,
				// and the address is looked up with latitude = starty/1E6 and longitude =
				// startx/1E6, e.g. 22543096 gives 22.543096.
				if (data.getIntExtra("startx", 0)!=0&&whichEt==0) {
					String adress = LocationHelper.getFromLocation(data.getIntExtra("starty", 0)
							/ 1E6, data.getIntExtra("startx", 0) /1E6,5,this);
					// If the reverse lookup returns an empty string, a fixed "picked from map"
					// text is shown in its place.
					if (!adress.equals("")) {
						tipString = adress;
					}else {
						tipString="已从地图中选取位置";
					}
					etStart.setText(tipString);
					tipString="";
					paraMap.put("startx", data.getIntExtra("startx", 0)+"");
				}
				
				// The y value is stored in its own check, so a non-zero y is kept even when x is
				// zero and the label is left unchanged.
				if (data.getIntExtra("starty", 0)!=0&&whichEt==0) {
					paraMap.put("starty", data.getIntExtra("starty", 0)+"");
				}
				if (data.getIntExtra("endx", 0)!=0&&whichEt==1) {
					String adress = LocationHelper.getFromLocation(data.getIntExtra("endy", 0)
							/ 1E6, data.getIntExtra("endx", 0) /1E6,5,this);
					if (!adress.equals("")) {
						tipString = adress;
					}else {
						tipString="已从地图中选取位置";
					}
					etEnd.setText(tipString);
					tipString="";
					paraMap.put("endx", data.getIntExtra("endx", 0)+"");
				}
				
				if (data.getIntExtra("endy", 0)!=0&&whichEt==1) {
					paraMap.put("endy", data.getIntExtra("endy", 0)+"");
				}
			}
			
			
			//处理从弹框中选择的回调
			if (requestCode==1) {
				// Unlike the map branch, every non-zero coordinate is copied whatever whichEt is,
				// while the POI name goes only to the field chosen by whichEt.
				if (data.getIntExtra("startx", 0)!=0) {
					paraMap.put("startx", data.getIntExtra("startx", 0)+"");
				}
				if (data.getIntExtra("starty", 0)!=0) {
					paraMap.put("starty", data.getIntExtra("starty", 0)+"");
				}
				if (data.getIntExtra("endx", 0)!=0) {
					paraMap.put("endx", data.getIntExtra("endx", 0)+"");
				}
				if (data.getIntExtra("endy", 0)!=0) {
					paraMap.put("endy", data.getIntExtra("endy", 0)+"");
				}
				// An empty POI string leaves the text field as it was.
				if (!data.getStringExtra("poi").equals("")) {
					if (whichEt==0) {
						etStart.setText(data.getStringExtra("poi"));
					}else {
						etEnd.setText(data.getStringExtra("poi"));
					}
				}
			}
			
			
		} catch (NullPointerException e) {
			Log.e("空引用", "");

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initBusPalmOpenRoutes() {
		// 获取开通路线
		new Progress(this, new IProgressCallBack() {
			@Override
			public Serializable serializable() {
				return (Serializable) busPalmDao.queryBusPalmOpenRoutes(openCity.getCityCode(), openCity.getArea());
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void excute(Message message) {
				List<BusRoute> openRoutes = (List<BusRoute>) message.getData().getSerializable("busRoutes");
				// With a null or empty result the adapter is not replaced, so any earlier list
				// stays on screen.
				if (openRoutes != null && openRoutes.size() > 0) {
					List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
					for (BusRoute openRoute : openRoutes) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("openRoute", openRoute);
						// Row text is name then start and end, e.g. name "M1", start "A", end "B"
						// gives "M1(A->B)"; the BusRoute itself is kept under "openRoute" for the
						// click listener.
						item.put("title", String.format("%s(%s->%s)", openRoute.getName(),openRoute.getStartName(),openRoute.getEndName()));
						datas.add(item);
					}
					SimpleAdapter mAdapter = new SimpleAdapter(BusQueryActivity.this,
							datas, R.layout.common_list_item, new String[] { "title" },
							new int[] { R.id.common_list_text });
					mListOpenRoute.setAdapter(mAdapter);
				}
			}
		}).showSpinnerProgress("busRoutes");
	}
	
	private void totalRealStatus(String cityCode,String routeName){
		// Hands the event name "realstatus" to AccessCountService, together with the city code and
		// route name, through a started service.
		Intent serviceIntent=new Intent(getApplicationContext(),AccessCountService.class);
		serviceIntent.putExtra("name", "realstatus");
		serviceIntent.putExtra("cityCode", cityCode);
		serviceIntent.putExtra("routeName", routeName);
		startService(serviceIntent);
	}
}
