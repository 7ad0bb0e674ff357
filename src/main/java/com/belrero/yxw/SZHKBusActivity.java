/*
 * Shows the list of cross-border bus routes for one direction and opens a route's detail screen on
 * tap. init wires the list and buttons, then requests the routes for Dir "0". The other-direction
 * button flips Dir and requests again through the same SzhkbusHandler. On a successful response
 * the parsed routes replace ALLSZHKBusMDLs, and setAdapterData rebuilds mylist, the row maps the
 * adapter reads, in the same order. A tap reads the same position from both lists and hands the
 * chosen route to SZHKBusDetailActivity through GlobalData.selectSZHKBus.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.common.adapter.SZHKBusListAdapter;
import com.belrero.yxw.model.SZHKBusMDL;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.SzhkBusWS;
import com.belrero.yxw.widget.CListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 深港直通巴士路线列表
 * 
 */
public class SZHKBusActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvTitle;

	private static final int textSize = 15;

	private static final String btnBaseBackText = "主界面";
	private static final String btnBaseHomeText = "返程";

	private CListView lvSzhkbus;

	/**
	 * One map per row with keys StartSite, EndSite, OperTime and Ticket; the adapter holds this
	 * same list object, so setAdapterData clears and refills it instead of replacing it.
	 */
	private ArrayList<HashMap<String, String>> mylist;

	private SZHKBusListAdapter adapter;

	private Button btnOtherDir, btnBack;

	/**
	 * ALLSZHKBusMDLs stays null until the first successful parse; UPSZHKBusMDLs and
	 * DOWNSZHKBusMDLs start empty in init and are read only by loadUpDownData.
	 */
	private List<SZHKBusMDL> ALLSZHKBusMDLs , UPSZHKBusMDLs , DOWNSZHKBusMDLs;

	/**
	 * "0" selects Shenzhen to Hong Kong and any other value Hong Kong to Shenzhen; it is the
	 * direction parameter of each request and picks the title text.
	 */
	private String Dir = "0";

	private String title = "直通巴士\n深圳-->香港";
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Row position indexes ALLSZHKBusMDLs and mylist alike, and they stay aligned because
			// setAdapterData builds mylist from the same list in order: position 2 is the third
			// route in both.
			SZHKBusMDL mSZHKBusMDL = ALLSZHKBusMDLs.get(position);
			// SZHKBusDetailActivity reads this field in its init and clears it in its onDestroy.
			GlobalData.selectSZHKBus = mSZHKBusMDL;

			Map<String, String> map = mylist.get(position);
			String StartSite = map.get("StartSite");
			String EndSite = map.get("EndSite");
			Intent intent = new Intent(SZHKBusActivity.this,
					SZHKBusDetailActivity.class);
			// Passed as start and end joined by "-", for example "A-B" for sites A and B; the
			// detail screen shows it and puts it into its share text.
			intent.putExtra("tvPlace", StartSite + "-" + EndSite);
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.layout_szhkbus);
		init();
	}

	private void init() {
		HideTitle();
		lvSzhkbus = (CListView) findViewById(R.id.lvSzhkbus);
		mylist = new ArrayList<HashMap<String, String>>();

		btnOtherDir = (Button) findViewById(R.id.btnOtherDir);
		btnBack = (Button) findViewById(R.id.btnBack);

		btnBack.setVisibility(View.VISIBLE);
		btnBack.setText(btnBaseBackText);
		btnBack.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_base_back_selector));

		tvTitle = (TextView) findViewById(R.id.tvTitle1);
		// The key array and id array pair up by index, so StartSite fills tvSzhkbusStart and
		// Ticket fills tvSzhkbusCost; both arrays must keep the same order and length.
		adapter = new SZHKBusListAdapter(SZHKBusActivity.this, mylist,
				R.layout.listitem_szhkbus, new String[] { "StartSite",
						"EndSite", "OperTime", "Ticket" }, new int[] {
						R.id.tvSzhkbusStart, R.id.tvSzhkbusEnd,
						R.id.tvSzhkbusTime, R.id.tvSzhkbusCost });
		lvSzhkbus.setAdapter(adapter);
		lvSzhkbus.setOnItemClickListener(onItemClickListener);

		btnBack.setOnClickListener(this);
		btnOtherDir.setOnClickListener(this);

		UPSZHKBusMDLs = new LinkedList<SZHKBusMDL>();
		DOWNSZHKBusMDLs = new LinkedList<SZHKBusMDL>();
		SzhkBusWS ws = new SzhkBusWS();
		ws.getSzhkBusData(Dir, SzhkbusHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.btnOtherDir:

			// Any value other than "0" switches back to "0", so repeated taps alternate "0", "1",
			// "0".
			if (Dir.equalsIgnoreCase("0")) {
				Dir = "1";
				
			} else {
				Dir = "0";

			}
			// Dir changes before the response arrives; the title follows it only when a successful
			// response reaches setAdapterData.
			SzhkBusWS ws = new SzhkBusWS();
			ws.getSzhkBusData(Dir, SzhkbusHandler);
			break;

		default:
			break;
		}

	}

	public void setAdapterData(List<SZHKBusMDL> datas) {
		mylist.clear();
		for (SZHKBusMDL mSZHKBusMDL : datas) {
			HashMap<String, String> map1 = new HashMap<String, String>();

			map1.put("StartSite", mSZHKBusMDL.getStart_site());
			map1.put("EndSite", mSZHKBusMDL.getEnd_site());
			map1.put("OperTime", mSZHKBusMDL.getOper_time());
			map1.put("Ticket", mSZHKBusMDL.getTicket());
			
			this.mylist.add(map1);
		}
		// The list is refreshed after the refill, and the title is then chosen from the current
		// Dir.
		lvSzhkbus.notifyDataSetChanged();
		if (Dir.equalsIgnoreCase("0")) {
			tvTitle.setText("深圳--->香港");
		} else {
			tvTitle.setText("香港--->深圳");
		}
	}

	/**
	 * Shows UPSZHKBusMDLs for Dir "0" and DOWNSZHKBusMDLs otherwise; setAdapterData then sets the
	 * same title again.
	 */
	public void loadUpDownData(){
		if (Dir.equalsIgnoreCase("0")) {
			tvTitle.setText("深圳--->香港");
			setAdapterData(UPSZHKBusMDLs);
		} else {
			tvTitle.setText("香港--->深圳");
			setAdapterData(DOWNSZHKBusMDLs);
		}
	}
	
	public AsyncHttpResponseHandler SzhkbusHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String response) {
			String aaString = response;
			try {
				JSONObject rJsonArray = new JSONObject(aaString);
				// Only a response whose status check passes is parsed; a false status or
				// unparsable JSON marks the list as failed.
				if (JsonUtil.GetJsonStatu(rJsonArray)) {
					List<SZHKBusMDL> parsed = Json2EntitiesUtil
							.getSzhkbusData(rJsonArray);
					// A null parse leaves the previous rows and ALLSZHKBusMDLs in place, but the
					// list still leaves its loading state.
					if (parsed != null) {
						ALLSZHKBusMDLs = parsed;
						setAdapterData(ALLSZHKBusMDLs);
						lvSzhkbus.notifyDataSetChanged();
					}
					lvSzhkbus.setLoadEnding();
				}else {
					lvSzhkbus.setFailure();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lvSzhkbus.setFailure();
			}
		}

		@Override
		public void onStart() {
			lvSzhkbus.setLoading();

		}

		@Override
		public void onFinish() {
			lvSzhkbus.setLoadEnding();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			lvSzhkbus.setFailure();

		}
	};

	/**
	 * Orders row maps by their StartSite value using Chinese-locale collation and returns only -1,
	 * 0 or 1; no other key is compared.
	 */
	class ChinsesCharComp implements Comparator {

		@SuppressWarnings("unchecked")
		@Override
		public int compare(Object lhs, Object rhs) {
			HashMap<String, String> lhs2 = (HashMap<String, String>) lhs;
			HashMap<String, String> rhs2 = (HashMap<String, String>) rhs;
			Collator myCollator = Collator.getInstance(Locale.CHINA);
			if (myCollator.compare(lhs2.get("StartSite"), rhs2.get("StartSite")) < 0)
				return -1;
			else if (myCollator.compare(lhs2.get("StartSite"), rhs2
					.get("StartSite")) > 0)
				return 1;
			else
				return 0;
		}
	}

}
