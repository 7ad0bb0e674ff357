/*
 * Hosts a single bus tab in a TabHost under a title bar that shows the current city and a city
 * picker button. City state lives in the `one` flag and the `city` field. The "com.bus.qitadutu"
 * broadcast supplies a chosen city and sets `one`, while "shen_zheng" restores the stored city and
 * clears it. The broadcast receiver is registered in onCreate and unregistered in onDestroy.
 * Results from activities started here are passed to every registered OnActivityResultListener.
 */
package com.belrero.yxw;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.listener.OnActivityResultListener;
import com.belrero.yxw.revision.NewMainActivity;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.List;

public class BusActivity extends TabActivity{

	private TextView tvTitle, btnHome;
	private RelativeLayout rlBack;
	/**
	 * Static, so other classes can reach it; each init overwrites it with this activity's TabHost.
	 */
	public static TabHost tabHost;
	private String bus;
	/**
	 * Static, and overwritten from the "ditu" extra on every onCreate.
	 */
	public static boolean ditu = false;
	private SharedPreferences Storagepinning;
	private BusReceiver BusReceiver;
	/**
	 * True while a city delivered by broadcast, or flagged by the caller, is in effect; it decides
	 * which cityName the picker receives.
	 */
	private boolean one;
	public TextView tvBus;
	private SwitchCityList city;
	public static final int REQUE_STCODE_REQUE_OK = 0;
	public static final int RETURN_CODR_OK = 1;
	public final static int BUS_TAB_ACTIVITY = 1;
	public static final int METRO_ACTIVITY = 2;
	public final static int MINE_ACTIVITY = 3;
	public static final int BUS_STATION_ACTIVITY = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus);
		Intent intent=getIntent();
		Storagepinning = App.getStoragepinning();
		ditu=intent.getBooleanExtra("ditu", false);
		one=intent.getBooleanExtra("one", false);
		// Persists "one" as false in App's shared preferences, which is a different store from
		// Storagepinning.
		if(!one){
			SharedPreferences Storage = App.getSharedPreferences();
			SharedPreferences.Editor editor = Storage.edit();
			editor.putBoolean("one", false);
			// 提交数据到存储着
			editor.commit();
		}
		city=(SwitchCityList) intent.getSerializableExtra("city");
		// Order matters: initResource must run before init, because init uses `bus` as the tab tag
		// and title. Without it `bus` would be null.
		registerBoradcastReceiver();
		initResource();
		init();
	}
	
	public void registerBoradcastReceiver() {
		BusReceiver = new BusReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.bus.qitadutu");
		myIntentFilter.addAction("shen_zheng");
		// 注册广播
		Log.i("TAG", "注册广播");
		registerReceiver(BusReceiver, myIntentFilter);

	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(BusReceiver);
		super.onDestroy();
		LogUtils.i("BusActivity------------onDestroy-----"+one);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handed to App.exit and reported as handled, so the default back behavior
			// never runs.
			App.exit(keyCode, event);
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}
	/**
	 * Null until the first add. Listeners are called in the order they were added, and one added
	 * twice is called twice.
	 */
	private List<OnActivityResultListener> onActivityResultListeners;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(onActivityResultListeners!=null){
        	for(OnActivityResultListener onActivityResultListener:onActivityResultListeners){
        		onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        	}
        }
    }
    public void addOnActivityResultResultListener(OnActivityResultListener onActivityResultListener){
    	if(onActivityResultListeners==null){
    		onActivityResultListeners=new ArrayList<OnActivityResultListener>();
    	}
    	onActivityResultListeners.add(onActivityResultListener);
    }
    public void removeOnActivityResultListener(OnActivityResultListener onActivityResultListener){
    	if(onActivityResultListeners!=null){
    		onActivityResultListeners.remove(onActivityResultListener);
    	}
    }
	private void init() {
		rlBack=(RelativeLayout) findViewById(R.id.rlBack);
		rlBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens NewMainActivity without finishing this activity.
				Intent intent=new Intent(BusActivity.this,NewMainActivity.class);
				startActivity(intent);
			}
		});
		tabHost = getTabHost();
		tvTitle = (TextView) findViewById(R.id.tv_gongjiaometro_Title);
		tvTitle.setText(bus);
		btnHome = (TextView) findViewById(R.id.btnHome1);
		// The stored city name, with "市" removed. A city passed in the Intent overrides it just
		// below.
		btnHome.setText(Storagepinning.getString("city", "深圳").toString()
				.replace("市", ""));

		if(city!=null){
			btnHome.setText(city.getCity_name().replace("市", ""));
		}
		btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(BusActivity.this,
						MultiCitySwitchActivtiy.class);
				// When `one` is true, `city` must be non-null here, because its name is sent to
				// the picker.
				if (one) {
					in.putExtra("cityName", city.getCity_name());
				} else {
					in.putExtra("cityName", "深圳市");
				}
				BusActivity.this.startActivityForResult(in, REQUE_STCODE_REQUE_OK);				
			}
		});
		// The tab's Intent gets the "ditu" and "city" extras only when ditu is true.
		Intent in = BusTabActivity_.intent(BusActivity.this).get();
		LogUtils.i("BUS--->ditu---"+ditu+"----city---->"+city);
		if(ditu){
			in.putExtra("ditu", ditu);
			in.putExtra("city", city);
		}
		// `bus` serves as both tag and indicator, so setCurrentTabByTag selects this only tab.
		tabHost.addTab(tabHost.newTabSpec(bus).setIndicator(bus)
				.setContent(in));
		tabHost.setCurrentTabByTag(bus);
	}
	private void initResource(){
		bus=getString(R.string.bus);
	}
	
	class BusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			// Restores the stored city and clears `one`, both in memory and in preferences.
			if (action.equals("shen_zheng")) {
				btnHome.setText(Storagepinning.getString("city", "深圳")
						.toString().replace("市", ""));
				one=false;
				SharedPreferences Storage = App.getSharedPreferences();
				SharedPreferences.Editor editor = Storage.edit();
				editor.putBoolean("one", false);
				// 提交数据到存储着
				editor.commit();
			}else if(action.equals("com.bus.qitadutu")){
				// Takes the city from the broadcast and sets `one` in memory only. Nothing is
				// persisted.
				city = (SwitchCityList) arg1.getSerializableExtra("city");
				String nameCity = city.getCity_name().replace("市", "");
				btnHome.setText(nameCity);
				one=true;
			}

		}

	}
}
