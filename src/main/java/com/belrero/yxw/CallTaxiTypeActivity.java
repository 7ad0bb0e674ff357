/*
 * Collects a pickup address, destination and callback phone, then submits a taxi order. The
 * address fields open SelectPOIActivity, and whichEt remembers which field asked so that
 * onActivityResult can fill it. The phone field starts from the SIM's line number and is replaced
 * by any bound number stored in the database. submit disables the button and runs addNewOrderTask,
 * which sends the order with the current location. On a successful reply the task saves the
 * destination, phone and time to preferences before closing.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.PoiWS;
import com.belrero.yxw.webservice.TaxiOnlineWS;
import com.belrero.yxw.widget.BaseTitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CallTaxiTypeActivity extends BaseTitleActivity {

	private Button btnLocation;
	private EditText etStart;
	private EditText etEnd;
	private EditText etPhone;
	private Button btnSubmit;
	private ImageView img_ToMap_end;
	private ImageView imgToMap_start;
	/**
	 * Set just before each picker launch and read when request code 2 returns.
	 */
	private int whichEt = 0; // 0代表起点,1代表终点

	private GeoPoint mGeoPoint;
	private MapView mMapView;
	private MapController mMapController;
	private MyItemizedOverlay overlays;
	private MyLocationOverlayProxy mLocationOverlay;
	private PoiWS ws;

	private SharedPreferences sp;
	private String gotoaddress = "";
	private String callbackphone = "";
	private String pickupaddress = "";
	double latitude = 22.404001581427305;
	double longitude = 114.03286809064635;
	GeoPoint mylocationpoint;
	private final DatabaseManager dbManager = new DatabaseManager();// 绑定号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_taxi_type);
		init();
	}

	private void init() {
		setTitle(getResources().getString(R.string.online_call_taxi));
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(clickListener);
		etStart = (EditText) findViewById(R.id.etStart);
		etEnd = (EditText) findViewById(R.id.etEnd);
		etStart.setOnClickListener(clickListener);
		etEnd.setOnClickListener(clickListener);
		etPhone = (EditText) findViewById(R.id.etPhone);

		// 传递本地收藏的地址为终点
		String destination = getIntent().getStringExtra("destination");
		if (destination != null) {
			etEnd.setText(destination);
		}

		// Preferences file that onPostExecute writes the last order into.
		sp = getSharedPreferences("e511", MODE_PRIVATE);

		// 取得手机号码
		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		etPhone.setText(phoneMgr.getLine1Number());

		// 得到当前位置
		if (GlobalData.locationAddr != null) {
			etStart.setText(GlobalData.locationAddr);
		}
		// May be null; the order task then falls back to GlobalData.defaultGeoPoint.
		mGeoPoint = GlobalData.locationGeoPoint;

		// Runs after the SIM number is set, so a stored bound number takes precedence.
		getNumber();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.etStart:
				// 起点
				whichEt = 0;
				showPopuWindow();
				break;
			case R.id.etEnd:
				// 终点
				whichEt = 1;
				showPopuWindow();
				break;
			case R.id.btnSubmit:
				// 提交数据
				submit();
				break;
			default:
				break;
			}
		}
	};

	// 提交数据
	private void submit() {

		gotoaddress = etEnd.getText().toString();
		callbackphone = etPhone.getText().toString();
		// Only the phone is required; empty addresses are still submitted.
		if (callbackphone.equals("")) {
			DialogHelper.showTost(context, "请输入手机号码");
		} else {
			pickupaddress = etStart.getText().toString();
			// Stays disabled until onPostExecute, which re-enables it on every outcome.
			this.btnSubmit.setEnabled(false);
			String macaddress = SystemUtil.getMacAddress(context);

			addNewOrderTask task = new addNewOrderTask();
			// Parameter order matters: doInBackground reads destination, phone, pickup and MAC as
			// params[0] to params[3].
			task.execute(gotoaddress, callbackphone, pickupaddress, macaddress);
		}
	}

	/**
	 * 显示输入弹出窗
	 */
	private void showPopuWindow() {
		Intent intent = new Intent(context, SelectPOIActivity.class);
		intent.putExtra("mode", whichEt);
		startActivityForResult(intent, 2);
	}

	/**
	 * 显示响应结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// 显示地址

			int statx = 1, starty = 1, endx = 1, endy = 1;

			// A missing or zero extra leaves the coordinate at 1; a value such as 114500000
			// becomes 114.5 degrees when divided by 1000000.0.
			if (data.getIntExtra("startx", 0) != 0) {
				statx = data.getIntExtra("startx", 0);
			}
			if (data.getIntExtra("starty", 0) != 0) {
				starty = data.getIntExtra("starty", 0);
			}
			if (data.getIntExtra("endx", 0) != 0) {
				endx = data.getIntExtra("endx", 0);
			}
			if (data.getIntExtra("endy", 0) != 0) {
				endy = data.getIntExtra("endy", 0);
			}

			String addr = LocationHelper.getFromLocation(
					statx / 1000000.0, starty / 1000000.0, 3,
					context);

			if (!addr.equals("")) {
				etStart.setText(addr);
			}

			addr = LocationHelper.getFromLocation(endx / 1000000.0,
					endy / 1000000.0, 3, context);
			if (!addr.equals("")) {
				etEnd.setText(addr);
			}
		} else if (requestCode == 2) {

			// With no result intent, both fields stay unchanged and the method returns before
			// super.onActivityResult.
			if (data == null)
				return;
			// An empty POI string keeps the field's current text.
			if (!data.getStringExtra("poi").equals("")) {
				if (whichEt == 0) {
					etStart.setText(data.getStringExtra("poi"));
				} else {
					etEnd.setText(data.getStringExtra("poi"));
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 新建订单
	private class addNewOrderTask extends
			AsyncTask<String, Integer, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jb = null;

			try {
				// Publishes the location into the shared GlobalData.NowGeoPoint before use,
				// replacing null with the default point.
				GlobalData.NowGeoPoint = mGeoPoint;
				if (GlobalData.NowGeoPoint == null) {
					GlobalData.NowGeoPoint = GlobalData.defaultGeoPoint;
				}
				TaxiOnlineWS ws = new TaxiOnlineWS();
				// Coordinates go out as decimal-degree strings, longitude then latitude; for
				// example 114500000 in E6 becomes "114.5".
				String result = ws.addNewOrder(params[0], params[1], params[2],
						params[3],
						GlobalData.NowGeoPoint.getLongitudeE6() / 1000000.0 + "",
						GlobalData.NowGeoPoint.getLatitudeE6() / 1000000.0 + "");
				// A reply that is not valid JSON throws here and leaves jb null, and onPostExecute
				// then reports a network failure.
				jb = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jb;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					// A status-true reply with a data object saves the order and closes the
					// screen; a status-false reply shows the server's msg.
					if (JsonUtil.GetJsonStatu(result)) {

						JSONObject data = result.getJSONObject("data");
						if (data != null) {
							// 保存提交数据
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("gotoaddress", gotoaddress);
							editor.putString("callbackphone", callbackphone);
							editor.putLong("submitTime",
									System.currentTimeMillis());
							editor.commit();
							DialogHelper.showTost(context, "提交成功");
							finish();
						}
					} else {
						DialogHelper.showTost(context,
								result.getString("msg"));
					}
				} catch (Exception e) {
				}

			} else {
				DialogHelper.showTost(context, "叫车失败, 请检查网络或者程序开小差");
			}
			// Runs on every path, including after an exception swallowed above, so the user can
			// submit again.
			btnSubmit.setEnabled(true);
		}
	}

	/**
	 * Sqlite获得收藏手机号码
	 */
	private void getNumber() {
		String number = dbManager.selectBoundNumber();
		// A bound number overrides the SIM number; without one the field is enabled for typing.
		if (number != null) {
			etPhone.setText(number);
		} else {
			etPhone.setEnabled(true);
		}
	}

}
