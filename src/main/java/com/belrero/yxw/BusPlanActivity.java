/*
 * Shows one bus route plan passed in through the static dataMap, which the caller must set before
 * starting this activity. The title comes from the head entry and the tip from titletip. The
 * summary line comes from the first buslist entry whose type2 is 2, and buslist also fills the
 * step list through BusPlanAdapter. The map button hands the shapelinks entry to
 * BusRouteMapActivity through its static Points field before starting it.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.adapter.BusPlanAdapter;
import com.belrero.yxw.util.DialogHelper;

import java.util.List;
import java.util.Map;

public class BusPlanActivity extends BaseActivity implements OnClickListener {
	/**
	 * This is read in onCreate and on each map-button click. If it is null, the exception is
	 * caught inside setData and logged, and the views keep their layout defaults.
	 */
	public static Map<String, Object> dataMap;
	TextView tvbusplantip, tvBusPlan;
	ListView lvRoute;
	Button btntomap;
	List<Map<String, Object>> routeList;
	BusPlanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.busplan);
		try {
			inite();
			setData();
		} catch (Exception e) {
			DialogHelper.showTost(getApplicationContext(), "亲，应用出错");
			Log.e("站站查询出行方案", e.getMessage());
		}
	}

	private void inite() {
		btnRight.setVisibility(View.GONE);
		tvbusplantip = (TextView) findViewById(R.id.tvbusplantip);
		tvBusPlan = (TextView) findViewById(R.id.tvBusPlan);
		lvRoute = (ListView) findViewById(R.id.lvbpResult);
		btntomap = (Button) findViewById(R.id.btnToMap);
		btntomap.setOnClickListener(this);
	}

	private void setData() {
		try {
			String head = (String) dataMap.get("head");
			String titletip = (String) dataMap.get("titletip");
			String busline = getBusLine();
			setTitle(head);
			tvbusplantip.setText(titletip);
			tvBusPlan.setText(busline);
			setListData();
		} catch (Exception e) {
			Log.e("站站查询", e.getMessage());
		}
	}

	private String getBusLine() {
		String busline = "";
		List<Map<String, Object>> buslistdatas = (List<Map<String, Object>>) dataMap
				.get("buslist");
		for (Map<String, Object> map : buslistdatas) {

			// type2 is compared as text ignoring case, so an entry holding the integer 2 also
			// matches through toString; an entry with no type2 throws, and setData catches that.
			if (map.get("type2").toString().equalsIgnoreCase("2")) {
				busline = map.get("content").toString();
				break;
			}
		}
		// Returns an empty string when no entry has type2 equal to 2.
		return busline;
	}

	private void setListData() {
		List<Map<String, Object>> buslistdatas = (List<Map<String, Object>>) dataMap
				.get("buslist");
		adapter = new BusPlanAdapter(this, buslistdatas,
				R.layout.busplan_row, new String[] { "content" },
				new int[] { R.id.tvbusplanstep });
		lvRoute.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void goBack() {
		super.goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnToMap:
			Intent intent = new Intent(BusPlanActivity.this,
					BusRouteMapActivity.class);
			BusRouteMapActivity.Points = (List) dataMap
					.get("shapelinks");
			startActivity(intent);
			break;
		}
	}
}
