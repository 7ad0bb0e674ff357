/*
 * Shows the home grid of transport services; each tile starts its own activity and sets a
 * right-to-left slide on the hosting tab activity through getParent(). onCreate starts
 * LocateService and onDestroy stops it with the same intent. The bus tile chooses by the "one"
 * flag from App.getSharedPreferences(). When the flag is true it opens BusTripActivity with the
 * city saved there. Otherwise it opens BusTabActivity_ with the city and coordinates from
 * App.getStoragepinning(), using fixed defaults for missing keys.
 */
package com.belrero.yxw.revision;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belrero.yxw.BusTabActivity_;
import com.belrero.yxw.DamageReport;
import com.belrero.yxw.NewAviationActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SelfDriveActivity;
import com.belrero.yxw.SteamerShipActivity;
import com.belrero.yxw.SubwayActivtiy;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.LocateService;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.fragment.activity.BusTripActivity;
import com.belrero.yxw.fragment.activity.QiCheWeiXiuActivity;
import com.belrero.yxw.intercity.RentOnCallTabActivity;
import com.belrero.yxw.intercity.SpeedWayActivity;
import com.belrero.yxw.intercity.TicketActivity;
import com.belrero.yxw.widget.App;

public class NewMainHome extends Activity {

	// 公交
	private LinearLayout bus;
	// 地铁
	private LinearLayout subway;
	// 汽车站
	private LinearLayout changtu;
	// 叫车
	private LinearLayout calltaxi;
	// 查车位
	private LinearLayout parkcar;
	// 高速查询
	private LinearLayout highway;
	// 轮渡查询
	private LinearLayout ship;
	// 航班查询
	private LinearLayout airport;
	// 路况查询
	private LinearLayout citystatus;
	// 事故报料
	private LinearLayout sunhuibaoliao;
	// 其他
	private LinearLayout other;
	private LinearLayout qicheweixiu;
	/**
	 * Holds the bus map's "city" string and float "lat"/"lon"; missing keys fall back to "深圳市" and
	 * the fixed coordinates in the bus handler.
	 */
	private SharedPreferences storagepinning;
	/**
	 * Cached "one" preference, read in onCreate and again in onRestart, and checked on every bus
	 * tap.
	 */
	private boolean one;
	private SharedPreferences shared;
	public static final int YING_CHANG = 1;
	private Intent serviceIn;
@Override
protected void onRestart() 
{
	super.onRestart();
	// Rereads the flag on return from the stopped state, so a value written meanwhile decides the
	// next bus tap.
	one = shared.getBoolean("one", false);
};
@Override
protected void onResume() {
	
	super.onResume();
}
/**
 * Stops the LocateService started in onCreate, using the same serviceIn intent that started it.
 */
@Override
protected void onDestroy() 
{
	//结束后台定位服务
    stopService(serviceIn);
	super.onDestroy();
};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_main_home);
		LogUtils.i("onCreate---MAIN");
		/**
		 * 启动后台定位服务
		 */
		serviceIn = new Intent(this,LocateService.class);
		startService(serviceIn);
		storagepinning = App.getStoragepinning();
		shared = App.getSharedPreferences();
		one = shared.getBoolean("one", false);
		bus = (LinearLayout) findViewById(R.id.bus);

		bus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception in the city-list branch lands in the catch below, which opens
				// BusTabActivity_ like the else branch. For example, a missing or empty
				// "firstLetter" makes charAt(0) throw StringIndexOutOfBoundsException, so the user
				// sees the map instead of BusTripActivity.
				try {
					if(one){
						LogUtils.i("跳转城市列表");
						SwitchCityList switchCity = new SwitchCityList();
						switchCity.setCity_name(shared.getString(
								"city_name", ""));
						switchCity.setCity_code(shared.getString(
								"city_code", ""));
						switchCity.setLat(shared.getString("lat", ""));
						switchCity.setLon(shared.getString("lon", ""));
						switchCity.setFirstLetter(shared.getString(
								"firstLetter", "").charAt(0));
						Intent bus = new Intent(NewMainHome.this,
								BusTripActivity.class);
						bus.putExtra("city", switchCity);
						startActivity(bus);
					}else{
						LogUtils.i("跳转地图");
						SwitchCityList switchCity = new SwitchCityList();
						switchCity.setCity_name(storagepinning.getString(
								"city", "深圳市"));
						// The stored floats are converted with String.valueOf, since the lat and
						// lon values are passed to SwitchCityList as strings, as in the other
						// branch.
						switchCity.setLat(String.valueOf(storagepinning
								.getFloat("lat", (float) 23.157501)));
						switchCity.setLon(String.valueOf(storagepinning
								.getFloat("lon", (float) 114.42315)));
	
						// The city is attached under "city", the same extra key the
						// BusTripActivity launch uses above.
						Intent partjob = BusTabActivity_
								.intent(NewMainHome.this).get();
						partjob.putExtra("city", switchCity);
						startActivity(partjob);
					}
				} catch (Exception e) {
					// Repeats the else-branch launch with the same defaults, so a tap still opens
					// the bus map when reading the saved city failed.
					LogUtils.i("地图跳转奔溃");
					Intent partjob = BusTabActivity_.intent(NewMainHome.this)
							.get();
					SwitchCityList switchCity = new SwitchCityList();
					switchCity.setCity_name(storagepinning.getString("city",
							"深圳市"));
					switchCity.setLat(String.valueOf(storagepinning.getFloat(
							"lat", (float) 23.157501)));
					switchCity.setLon(String.valueOf(storagepinning.getFloat(
							"lon", (float) 114.42315)));
					partjob.putExtra("city", switchCity);
					startActivity(partjob);
				}
			}
		});

		subway = (LinearLayout) findViewById(R.id.subway);

		subway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent subway = new Intent(NewMainHome.this,
						SubwayActivtiy.class);
				startActivity(subway);
				// The slide is set on getParent(), the NewMainActivity hosting this tab; every
				// tile below follows the same launch-then-transition order.
				getParent().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		highway = (LinearLayout) findViewById(R.id.highway);
		highway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent highway = new Intent(NewMainHome.this,
						SpeedWayActivity.class);
				startActivity(highway);
				getParent().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		citystatus = (LinearLayout) findViewById(R.id.citystatus);
		citystatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent citystatus = new Intent(NewMainHome.this,
						SelfDriveActivity.class);
				startActivity(citystatus);
				getParent().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		parkcar = (LinearLayout) findViewById(R.id.parkcar);
		parkcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent parkcar = new Intent(NewMainHome.this,
						ParkCarActivity.class);
				startActivity(parkcar);
				getParent().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		changtu = (LinearLayout) findViewById(R.id.changtu);

		changtu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent changtu = new Intent(NewMainHome.this,
						TicketActivity.class);
				startActivity(changtu);
				getParent().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		calltaxi = (LinearLayout) findViewById(R.id.calltaxi);
		calltaxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent calltaxi = new Intent(NewMainHome.this,
						RentOnCallTabActivity.class);
				startActivity(calltaxi);
				getParent().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		sunhuibaoliao = (LinearLayout) findViewById(R.id.sunhuibaoliao);

		sunhuibaoliao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sunhuibaoliao = new Intent(NewMainHome.this,
						DamageReport.class);
				startActivity(sunhuibaoliao);
				getParent().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		airport = (LinearLayout) findViewById(R.id.airport);

		airport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent airport = new Intent(NewMainHome.this,
						NewAviationActivity.class);
				startActivity(airport);
				getParent().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		ship = (LinearLayout) findViewById(R.id.ship);
		ship.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ship = new Intent(NewMainHome.this,
						SteamerShipActivity.class);
				startActivity(ship);
				getParent().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		other = (LinearLayout) findViewById(R.id.other);
		other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent other = new Intent(NewMainHome.this,
						OtherActivity.class);
				startActivity(other);
				getParent().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
		// Like every tile except bus, this one starts its activity with no extras.
		qicheweixiu= (LinearLayout) findViewById(R.id.qicheweixiu);
		qicheweixiu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent weixiu = new Intent(NewMainHome.this, QiCheWeiXiuActivity.class);
				startActivity(weixiu);
				getParent().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

	}
}
