/*
 * Hosts three tabs (nearby, call record and number binding), each backed by its own activity, and
 * lets the user request a taxi from the current location. The radio buttons switch tabs by tag and
 * update the title. callCar looks up a bound phone number, asks for confirmation and enforces a
 * 20-minute gap read from shared preferences, then runs addNewOrderTask in the background. On
 * success the task writes the submit time back to the same preferences, where the next gap check
 * reads it. callCar must run before isTimeLimit or the task, because it is the only place sp is
 * assigned.
 */
package com.belrero.yxw.intercity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvalix.lxy.util.LogUtil;

import com.e511map.android.maps.GeoPoint;
import com.belrero.image.AsyncTask;
import com.belrero.yxw.MyTaxiRequestActivity;
import com.belrero.yxw.NumberBoundActivity_;
import com.belrero.yxw.OnlineCallTaxiActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.TaxiOnlineWS;

import org.json.JSONException;
import org.json.JSONObject;

public class RentOnCallTabActivity extends TabActivity {
	// sharepreference变量
	SharedPreferences sp;
	/**
	 * Screen density, read in init and used to scale the tab icon bounds from density-independent
	 * units to pixels.
	 */
	private float density;
	TextView btnHome;
	private RelativeLayout rlBack;

	// AlertDialog
	AlertDialog.Builder builder;
	/**
	 * Confirmation dialog builder, created on the first callCar and reused afterwards; its click
	 * handler reads the number and macaddress fields at click time, so each callCar refreshes them
	 * before showing it.
	 */
	AlertDialog.Builder builder2;

	private RadioButton rb_nearBy;
	private RadioButton rb_oncall_callRecord;
	private RadioButton rb_oncall_bindNumber;
	private TextView tv_title;

	// 回调电话号码
	String number;
	// 手机唯一标识
	String macaddress;
	/**
	 * Set by callCar; addNewOrderTask falls back to it when there is no live location.
	 */
	private GeoPoint mGeoPoint;

	/**
	 * Each of these strings serves as tab tag, tab indicator and radio button tag, and tab
	 * switching looks tabs up by that tag.
	 */
	private String callrecord = "召车记录";
	private String nearby = "附近";
	private String bindnumber = "号码绑定";
	TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			switch (tabhost.getCurrentTab()) {
			default:
				break;
			}
		}
	};

	private TabHost tabhost;
	private final DatabaseManager dbmManager = new DatabaseManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_on_call);
		init();

	}

	private void init() {
		density = getResources().getDisplayMetrics().density;
		rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rb_nearBy = (RadioButton) findViewById(R.id.rb_oncall_nearBy);
		rb_oncall_callRecord = (RadioButton) findViewById(R.id.rb_oncall_callRecord);
		rb_oncall_bindNumber = (RadioButton) findViewById(R.id.rb_oncall_bindNumber);
		tv_title = (TextView) findViewById(R.id.tv_oncall_Title);

		// setCompoundDrawables draws icons using bounds already set on them, so getDrawable_2 sets
		// the bounds before they are attached.
		Drawable drawable_nearBy = getDrawable_2(R.drawable.state_oncall_nearby);
		Drawable drawable_oncall_callRecord = getDrawable_2(R.drawable.state_oncall_callrecord);
		Drawable drawable_oncall_bindNumber = getDrawable_2(R.drawable.state_oncall_bangdinghaoma);

		rb_nearBy.setCompoundDrawables(null, drawable_nearBy, null, null);
		rb_oncall_callRecord.setCompoundDrawables(null, drawable_oncall_callRecord, null, null);
		rb_oncall_bindNumber.setCompoundDrawables(null, drawable_oncall_bindNumber, null, null);

		rb_nearBy.setTag(nearby);
		rb_oncall_callRecord.setTag(callrecord);
		rb_oncall_bindNumber.setTag(bindnumber);

		rb_oncall_callRecord.setOnClickListener(new CallTaxiRecordClick());
		rb_oncall_bindNumber.setOnClickListener(new NumberBoundClick());
		rb_nearBy.setOnClickListener(new OnlineCallTaxiClick());

		tabhost = getTabHost();
		TabHost.TabSpec spec;

		// The nearby tab is added first, so it is the current tab when getCurrentActivity runs
		// below.
		spec = tabhost.newTabSpec(nearby).setIndicator(nearby).setContent(new Intent(this, OnlineCallTaxiActivity.class));
		tabhost.addTab(spec);

		spec = tabhost.newTabSpec(callrecord).setIndicator(callrecord).setContent(new Intent(this, MyTaxiRequestActivity.class));
		tabhost.addTab(spec);

		spec = tabhost.newTabSpec(bindnumber).setIndicator(bindnumber).setContent(new Intent(this, NumberBoundActivity_.class));
		tabhost.addTab(spec);

		// The home button is wired only when the current hosted activity is
		// OnlineCallTaxiActivity, and it forwards to that activity's callCar, not this class's.
		android.app.Activity currentActivity = getCurrentActivity();
		if (currentActivity instanceof OnlineCallTaxiActivity) {
			btnHome = (TextView) findViewById(R.id.btnHome);
			btnHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((OnlineCallTaxiActivity) currentActivity).callCar();
				}
			});
		}

	}

	/**
	 * Returns the drawable with bounds of 32 by 28 density-independent units; at density 2.0 that
	 * is 64 by 56 pixels.
	 */
	private Drawable getDrawable_2(int drawable) {
		Drawable drawable_ = this.getResources().getDrawable(drawable);
		drawable_.setBounds(0, 0, (int) (32 * density), (int) (28 * density));
		return drawable_;
	}

	/**
	 * Picks the location, loads preferences, the device identifier and the bound number; with a
	 * number it shows the confirm dialog, without one it sends the user to the binding tab.
	 */
	public void callCar() {
		if (GlobalData.locationGeoPoint != null) {
			mGeoPoint = GlobalData.locationGeoPoint;
		} else {
			mGeoPoint = GlobalData.defaultGeoPoint;
		}
		// 获取sharedpreference对象
		sp = getSharedPreferences("e511", MODE_PRIVATE);
		// 获取手机唯一标识
		macaddress = SystemUtil.getMacAddress(this);
		// 查找本地数据库里绑定的手机号码
		number = dbmManager.selectBoundNumber();
		// A null number means nothing is bound locally; the else branch switches to the binding
		// tab and checks its radio button so the buttons match the tab.
		if (number != null) {
			if (builder2 == null) {
				builder2 = new AlertDialog.Builder(RentOnCallTabActivity.this);
				builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				builder2.setMessage("您确定要立即召车?");
				builder2.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The order is sent only when isTimeLimit reports more than 20 minutes
						// since the last successful submit; otherwise a toast asks the user to
						// wait.
						if (isTimeLimit()) // 20分钟之后不限制
						{
							String pickupAddr = GlobalData.locationAddr;
							pickupAddr = (pickupAddr == null ? "" : pickupAddr);// 乘车地址
							addNewOrderTask aTask = new addNewOrderTask();
							// Parameters in order: an empty first value, the bound number, the
							// pickup address (empty when none is known) and the device identifier.
							aTask.execute(new String[] { "", number, pickupAddr, macaddress });
						} else {
							DialogHelper.showTost(RentOnCallTabActivity.this, "您已经成功召车一次,请在20分钟后再试");
						}
					}
				});
			}
			builder2.show();

		} else {
			Toast.makeText(this, "请绑定您的手机号码", Toast.LENGTH_LONG).show();
			tabhost.setCurrentTabByTag(bindnumber);
			rb_oncall_bindNumber.setChecked(true);
		}
	}

	/**
	 * 判断距上次召车是否已超过20分钟
	 */
	private boolean isTimeLimit() {
		// True means a new call is allowed. Minutes are truncated before comparing, so 20 min 59 s
		// gives 1259 s, and 1259/60 = 20, and 20 > 20 is false. With no stored time the default 0
		// makes the gap huge, so a first request passes.
		boolean isSend = false;
		long submitTime = sp.getLong("submitTime", 0);
		if ((System.currentTimeMillis() - submitTime) / 1000 / 60 > 20) {
			isSend = true;
		}
		return isSend;
	}

	/**
	 * Each tab button click sets the title text and switches to the tab whose tag matches.
	 */
	class NumberBoundClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			tv_title.setText("号码绑定");
			tabhost.setCurrentTabByTag(bindnumber);
		}
	}

	class CallTaxiRecordClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			tv_title.setText("召车记录");
			tabhost.setCurrentTabByTag(callrecord);
		}
	}

	class OnlineCallTaxiClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			tv_title.setText("附近");
			tabhost.setCurrentTabByTag(nearby);
		}
	}

	// 提交召车
	private class addNewOrderTask extends AsyncTask<String, Integer, JSONObject> {

		/**
		 * Runs off the main thread; the result is null when the response cannot be parsed as JSON.
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jo;
			try {
				// 如果定位成功，取定位经纬度，如果定位失败，取默认经纬度
				GeoPoint onlinegGeoPoint = GlobalData.defaultGeoPoint;
				// The point is chosen in this order: the live location first, then mGeoPoint from
				// callCar, then the default point assigned above.
				if (GlobalData.locationGeoPoint != null) {
					onlinegGeoPoint = GlobalData.locationGeoPoint;
				} else {
					if (mGeoPoint != null) {
						onlinegGeoPoint = mGeoPoint;
					}
				}
				TaxiOnlineWS ws = new TaxiOnlineWS();
				// Coordinates are sent as decimal-degree strings; for example, a longitude E6 of
				// 113264385 becomes 113.264385.
				String result = ws.addNewOrder(params[0], params[1], params[2], params[3], onlinegGeoPoint.getLongitudeE6() / 1E6 + "",
						onlinegGeoPoint.getLatitudeE6() / 1E6 + "");
				// A JSON parse failure is caught and yields null, which onPostExecute reports as a
				// network failure.
				jo = new JSONObject(result);
				return jo;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					if (JsonUtil.GetJsonStatu(result)) {
						// getJSONObject throws when data is absent, so a success status without
						// data falls into the catch and shows no message.
						JSONObject data = result.getJSONObject("data");
						if (data != null) {
							DialogHelper.showTost(RentOnCallTabActivity.this, "召车提交成功");
							// Saving submitTime only after the server accepts the order is what
							// starts the 20-minute gap checked by isTimeLimit; the bound number is
							// stored as callbackphone alongside it.
							SharedPreferences.Editor editor = sp.edit();
							if (number != null) {
								editor.putString("callbackphone", number);
							}
							editor.putLong("submitTime", System.currentTimeMillis());
							editor.commit();
						}
					} else {
						// On a failure status the server's msg text is shown to the user.
						DialogHelper.showTost(RentOnCallTabActivity.this, result.getString("msg"));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					LogUtil.e(ex.toString());
				}
			} else {
				DialogHelper.showTost(RentOnCallTabActivity.this, "网络连接失败。");
			}
		}

	}

}
