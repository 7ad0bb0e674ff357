/*
 * Builds the app's home screen: two swipeable three-column grids of transport menu tiles, a pair
 * of page dots, a weibo shortcut and a small weather panel. onCreate runs an update check when a
 * network is up. Then init inflates the layout, fills each grid from a list of image/text maps,
 * wires tile positions to target activities and calls ajustLayout to size the screen bands. Only
 * after that does the DownPic task fetch weather JSON and an icon off the main thread, and BACK is
 * intercepted to ask before exiting.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevel.yxw.AirportreceptionActivity;
import com.bribevel.yxw.SZTransCard;
import com.umeng.analytics.MobclickAgent;
import com.belrero.yxw.adapter.MainGridViewAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.CheckUpdate;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.common.SysApplication;
import com.belrero.yxw.common.adapter.BasePageAdapter;
import com.belrero.yxw.util.DensityHelper;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JSONUtilsyf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMainActivity extends BaseActivity {
	ViewPager pager;
	GridView page1;
	GridView page2;
	LinearLayout lldots;
	ImageView img_weibo;
	ImageView imgWeatherCon;
	ImageView img_logoname;
	TextView tvWeather;
	TextView tvTemperature;
	RelativeLayout llfirst;
	RelativeLayout relativeMain;
	RelativeLayout relativeMainInner;
	LinearLayout llsecond;
	LinearLayout llthird;
	LinearLayout llayout_weibo;

	/**
	 * Endpoint whose JSON DownPic reads for the fields desc, icon, temperatureLow and
	 * temperatureHigh; toCelsius treats the two temperatures as Fahrenheit.
	 */
	String baseUrl = "http://i.wxbug.net/REST/Direct/GetObs.ashx?la=22.544269&lo=114.062805&ic=1&api_key=YOUR_API_KEY";
	/**
	 * Icon base URL; DownPic appends the returned icon name plus .png to this field itself, so the
	 * field is changed in place.
	 */
	String conUrl = "http://img.weather.weatherbug.com/forecast/icons/localized/90x76/en/trans/";
	/**
	 * desc and temperature are written on the background thread in doInBackground and read only in
	 * onPostExecute, after the task has finished.
	 */
	String desc;
	String temperature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The update check runs before setContentView; it only needs the activity as a context,
		// and with no connection it just shows a toast.
		check1();
		init();
		// Started after init so that the weather views it fills in onPostExecute are already
		// bound.
		new DownPic().execute();
	}

	private void check1() {

		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null test guards the
		// isAvailable call.
		if (info != null && info.isAvailable()) {
			try {
				// The installed versionCode is looked up by this fixed package name; if the name
				// does not resolve, getPackageInfo throws and the catch below skips the check.
				new CheckUpdate(this, this.getPackageManager().getPackageInfo(
						"com.belrero.yxw", 0).versionCode, true, false, true)
						.check();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "无互联网连接", Toast.LENGTH_SHORT).show();
		}
	}

	void init() {
		setContentView(R.layout.newmain);
		pager = (ViewPager) findViewById(R.id.pager);
		lldots = (LinearLayout) findViewById(R.id.lldots);
		img_weibo = (ImageView) findViewById(R.id.img_weibo);
		imgWeatherCon = (ImageView) findViewById(R.id.imgweather);
		img_logoname = (ImageView) findViewById(R.id.img_logoname);
		tvWeather = (TextView) findViewById(R.id.tvWeather);
		tvTemperature = (TextView) findViewById(R.id.tvTemperature);

		llfirst = (RelativeLayout) findViewById(R.id.llfirst);
		relativeMain = (RelativeLayout) findViewById(R.id.relativeMain);
		relativeMainInner = (RelativeLayout) findViewById(R.id.relativeMainInner);
		llsecond = (LinearLayout) findViewById(R.id.llsecond);
		llthird = (LinearLayout) findViewById(R.id.llthird);
		llayout_weibo = (LinearLayout) findViewById(R.id.llayout_weibo);

		// clickListener is a field initialiser, so it already exists when init attaches it; the
		// weibo row and its image both open WeiboActivity.
		llayout_weibo.setOnClickListener(clickListener);
		img_weibo.setOnClickListener(clickListener);

		// Each page is a GridView built in code with three stretched columns and a 10dp row gap.
		// The transparent selector lets each tile's own selector drawable show the pressed state.
		page1 = new GridView(this);
		page1.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		page1.setNumColumns(3);
		page1.setVerticalSpacing(DensityHelper.dip2px(this, 10.0F));
		page1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		page2 = new GridView(this);
		page2.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		page2.setNumColumns(3);
		page2.setVerticalSpacing(DensityHelper.dip2px(this, 10.0F));
		page2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Each map holds a drawable id under ItemImage and a label under ItemText, and the adapter
		// binds those two keys to R.id.ItemImage and R.id.ItemText in item_mainpage. List order is
		// the tile position used by the click switch below, so adding or reordering a tile means
		// changing both.
		ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.btn_main_trafficinfo_selector);
		map.put("ItemText", "城市路况");
		meumList.add(map);
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.btn_main_highway_selector);
		map1.put("ItemText", "高速路况");
		meumList.add(map1);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.btn_main_traffic_selector);
		map2.put("ItemText", "公交出行");
		meumList.add(map2);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.btn_main_szmetro_selector);
		map3.put("ItemText", "地铁出行");
		meumList.add(map3);
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.btn_main_taxi_selector);
		map4.put("ItemText", "出租电召");
		meumList.add(map4);
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.btn_main_zhiyin_selector);
		map5.put("ItemText", "机场指引");
		meumList.add(map5);

		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ItemImage", R.drawable.btn_main_jcdb_selector);
		map6.put("ItemText", "机场大巴");
		meumList.add(map6);

		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemImage", R.drawable.btn_main_ctky_selector);
		map7.put("ItemText", "长途客运");
		meumList.add(map7);
		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ItemImage", R.drawable.btn_main_ssp_selector);
		map8.put("ItemText", "随拍路况");
		meumList.add(map8);

		MainGridViewAdapter saItem = new MainGridViewAdapter(this, meumList,
				R.layout.item_mainpage, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		page1.setAdapter(saItem);

		// Second page with eight tiles; its order must match the page2 click switch.
		ArrayList<HashMap<String, Object>> meumList2 = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map21 = new HashMap<String, Object>();
		map21.put("ItemImage", R.drawable.btn_main_hankou_selector);
		map21.put("ItemText", "航空出行");
		meumList2.add(map21);
        HashMap<String, Object> map22 = new HashMap<String, Object>();
        map22.put("ItemImage", R.drawable.btn_main_railway_selector);
        map22.put("ItemText", "铁路出行");
        meumList2.add(map22);
		HashMap<String, Object> map23 = new HashMap<String, Object>();
		map23.put("ItemImage", R.drawable.btn_main_shiptrip_selector);
		map23.put("ItemText", "轮船出行");
		meumList2.add(map23);
		HashMap<String, Object> map24 = new HashMap<String, Object>();
		map24.put("ItemImage", R.drawable.btn_main_sztohk_selector);
		map24.put("ItemText", "深港交通");
		meumList2.add(map24);
		HashMap<String, Object> map25 = new HashMap<String, Object>();
		map25.put("ItemImage", R.drawable.btn_main_jtss_selector);
		map25.put("ItemText", "交通设施");
		meumList2.add(map25);
		
		HashMap<String, Object> map26 = new HashMap<String, Object>();
		map26.put("ItemImage", R.drawable.btn_main_sztranscard_selector);
		map26.put("ItemText", "深圳通");
		meumList2.add(map26);
		
		HashMap<String, Object> map27 = new HashMap<String, Object>();
		map27.put("ItemImage", R.drawable.btn_main_share_selector);
		map27.put("ItemText", "交通资讯");
		meumList2.add(map27);
		
		HashMap<String, Object> map28 = new HashMap<String, Object>();
		map28.put("ItemImage", R.drawable.btn_main_setting_selector);
		map28.put("ItemText", "系统设置");
		
		meumList2.add(map28);

		MainGridViewAdapter saItem2 = new MainGridViewAdapter(this, meumList2,
				R.layout.item_mainpage, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });

		page2.setAdapter(saItem2);

		// The pager shows the views in this list order, so page 0 is the nine-tile grid and page 1
		// the eight-tile grid.
		List<View> dataList = new ArrayList<View>();
		dataList.add(page1);
		dataList.add(page2);
		BasePageAdapter adapter = new BasePageAdapter(this, dataList);
		pager.setAdapter(adapter);

		// The enabled dot marks the current page; page 0 is shown first, so the second dot starts
		// disabled. lldots needs at least two children, or getChildAt returns null here.
		lldots.getChildAt(1).setEnabled(false);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Only two pages exist, so any index other than 0 means the second page.
				if (arg0 == 0) {
					lldots.getChildAt(0).setEnabled(true);
					lldots.getChildAt(1).setEnabled(false);
				} else {
					lldots.getChildAt(0).setEnabled(false);
					lldots.getChildAt(1).setEnabled(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		page1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions map one to one onto meumList; a position with no case does nothing.
				switch (position) {
				// 城市路况
				case 0:
					 gotoActivity(RoadMapTabAcivity.class);
					break;
				// 高速路况
				case 1:
					gotoActivity(HighwayInfoMainActivity.class);
					break;
				// 公交出行
				case 2:
					gotoActivity(SZBusTabAcivity.class);
					break;
				// 地铁出行
				case 3:
					gotoActivity(SZMetroTabAcivity.class);
					break;
				// 出租电召
				case 4:
					 gotoActivity(TaxiTabActivity.class);
					break;
				// 机场指引
				case 5:
					gotoActivity(AirportreceptionActivity.class);
					break;
				// 机场大巴
				case 6:
					gotoActivity(AirportBusActivity.class);
					break;
				// 长途客运
				case 7:
					gotoActivity(TicketActivity.class);
					break;
				// 随拍路况
				case 8:
					gotoActivity(SharePhotoTabAcivity.class);
					break;
				}
			}
		});

		page2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				// 航空出行
				case 0:
					gotoActivity(AirportTabAcivity.class);
					break;
				// 铁路出行
				case 1:
					 gotoActivity(RailwayTabAcivity.class);
					break;
				// 轮船出行
				case 2: {
					Intent intent = new Intent(NewMainActivity.this, SelectShipActivity.class);
					intent.putExtra("start", "深圳");
					intent.putExtra("end", "");
					startActivity(intent);
					break;
				}
				// 深港交通
				case 3:
					 gotoActivity(SZHKTrafficTabActivity.class);
					break;
				// 交通设施
				case 4:
					gotoActivity(MainActivity.class);
					break;
				// 深圳通
				case 5:
					 gotoActivity(SZTransCard.class);
					break;
				// 交通资讯
				case 6:
					gotoActivity(AlarmTabActivity.class);
					break;
				// 系统设置
				case 7:
					gotoActivity(SettingActivity.class);

					break;
				}
			}
		});

		// Runs last, after setContentView, because it rewrites the layout params of the views
		// found above.
		ajustLayout();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so that the analytics library records each visible
		// period of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			gotoActivity(WeiboActivity.class);
		}
	};

	/**
	 * Starts cls with a bare intent; tiles that need extras build their own intent instead.
	 */
	void gotoActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * Scales the header, grid and footer bands against a 640×920 design, using the screen height
	 * minus the status bar. GlobalData.rate is a shared value set here and reused below for the
	 * logo, weather icon and weibo icon. Example in the first branch: a usable height of 1840
	 * gives bands of 1840*138/920 = 276, 1840*665/920 = 1330 and 1840*117/920 = 234 pixels.
	 */
	void ajustLayout() {
		int height = DensityHelper.getScreenHeight(this);
		int width = DensityHelper.getScreenWidth(this);

		int statusHeight = DensityHelper.getStatusBar(this);
		height = height - statusHeight;
		ViewGroup.LayoutParams lParams1 = llfirst.getLayoutParams();
		android.view.ViewGroup.LayoutParams lParams2 = llsecond
				.getLayoutParams();
		android.view.ViewGroup.LayoutParams lParams3 = llthird.getLayoutParams();
		RelativeLayout.LayoutParams lParams4 = (android.widget.RelativeLayout.LayoutParams) relativeMainInner
				.getLayoutParams();

		if (height / width > 1) {
			GlobalData.rate = height / 920;
			int realWidth = (int) (640 * GlobalData.rate);
			// When the screen is wider than the design width scaled by rate, the inner area gets
			// equal top and bottom margins of half the difference.
			if (width > realWidth) {
				lParams4.setMargins(0, (width - realWidth) / 2, 0,
						(width - realWidth) / 2);
			}

			lParams1.height = height * 138 / 920;
			lParams2.height = height * 665 / 920;
			lParams3.height = height * 117 / 920;

		} else {
			float floatwidth = width;
			// Here the scale comes from the width against the 640 design width, and the header
			// band takes 168/920 instead of 138/920.
			GlobalData.rate = floatwidth / 640.0;
			int i = (int) (920 * GlobalData.rate);
			lParams1.height = height * 168 / 920;
			lParams2.height = height * 635 / 920;
			lParams3.height = height * 117 / 920;
		}
		
		
		RelativeLayout.LayoutParams lParams5 = (android.widget.RelativeLayout.LayoutParams) img_logoname
				.getLayoutParams();
		// Icon sizes are design pixels times rate; with a rate of 2 the logo becomes 470×170.
		lParams5.width = (int) (235 * GlobalData.rate);
		lParams5.height = (int) (85 * GlobalData.rate);
		
		LinearLayout.LayoutParams lParams6 = (android.widget.LinearLayout.LayoutParams) imgWeatherCon
				.getLayoutParams();
		lParams6.width = (int) (50 * GlobalData.rate);
		lParams6.height = (int) (50 * GlobalData.rate);
		
		
		LinearLayout.LayoutParams lParams7 = (android.widget.LinearLayout.LayoutParams) img_weibo
				.getLayoutParams();
		lParams7.width = (int) (56 * GlobalData.rate);
		lParams7.height = (int) (49 * GlobalData.rate);

	}

	void ajustSize() {

	}

	/**
	 * Asks for confirmation before exiting, with msg inserted into both the question and the
	 * progress text. On confirm it shows a progress dialog, calls SysApplication's exit with this
	 * activity and then dismisses the dialog.
	 */
	public void showLogoutAlert(int what, String msg) {
		DialogHelper.showComfrimDialog(NewMainActivity.this, "提示", "确定" + msg
				+ "？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ProgressDialog.show(NewMainActivity.this, "请等待...", "正在" + msg,
						true);
				SysApplication.getInstance().exit(NewMainActivity.this);
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held BACK opens the prompt, so a long press does not stack
		// dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showLogoutAlert(2, "退出\"交通在手\"");
			// the prompt decides: BACK no longer closes the home under it
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs the weather request and the icon download off the main thread; its String parameters
	 * are not read, and execute() passes none.
	 */
	class DownPic extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... views) {
			Bitmap pic = null;
			try {
				JSONObject json = JSONUtilsyf.getJSON(baseUrl);
				// A failure anywhere in this block leaves desc, temperature and conUrl as they
				// were at that point, and the icon fetch below still runs.
				desc = json.getString("desc");
				String icon = json.getString("icon");			
				conUrl += (icon + ".png");
				
				// The English description becomes the city name plus a Chinese label from
				// descWeather.
				desc = "深圳" + " " + descWeather(desc);
				// Example: a temperatureLow of 77 gives (77 - 32) * 5 / 9 = 25, shown as 25℃.
				int temperaturelow = toCelsius(Float.valueOf(json.getString("temperatureLow")));
				int temperaturehigh = toCelsius(Float.valueOf(json.getString("temperatureHigh")));
				
				temperature = String.valueOf(temperaturelow) + "℃" + " - "
						+ String.valueOf(temperaturehigh) + "℃";
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				URL url = new URL(conUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream inStream = conn.getInputStream();
				// decodeStream yields null if the bytes are not an image, and connection errors
				// are caught, so pic can stay null.
				pic = BitmapFactory.decodeStream(inStream);
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return pic;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// 显示图片
			if (result != null) {
				imgWeatherCon.setImageBitmap(result);
				tvWeather.setText(desc);
				tvTemperature.setText(temperature);
			}
		}
		
	}

	@SuppressLint("DefaultLocale")
	private String descWeather(String desc) {
		String weather = "";
		String s = desc.toLowerCase();
		if (s.contains("rain")) {
			weather = "雨";
		} else if (s.contains("sunny")) {
			weather = "晴";
		} else if (s.contains("haze") || s.contains("hazy")) {
			weather = "霾";
		} else if (s.contains("partly") || s.contains("cloud")) {
			weather = "晴见云";
		} else if (s.contains("mostly") || s.contains("clear")) {
			weather = "多云";
		} else if (s.contains("overcast")) {
			weather = "阴";
		} else if (s.contains("fog")) {
			weather = "雾";
		} else if (s.contains("thunderstorm")) {
			weather = "雷雨";
		} else if (s.contains("snow") || s.contains("flur")) {
			weather = "雪";
		} else if (s.contains("hail") || s.contains("sleet")) {
			weather = "冰雹";
		} else if (s.contains("wind")) {
			weather = "大风";
		} else if (s.contains("drizzle")) {
			weather = "细雨";
		} else if (s.contains("storm")) {
			weather = "暴雨";
		}
		
		return weather;

	}

	//将华式温度转换成摄氏度的算法
	private int toCelsius(float temperature){
		// The float is cast to int before the multiply, so the rest runs in integer arithmetic:
		// 50.9°F gives (int)18.9 = 18, then 18 * 5 / 9 = 10.
		return (int) (temperature - 32) * 5 / 9;
	}
}
