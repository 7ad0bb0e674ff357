/*
 * Finds bus transfer plans between two stations. onCreate reads the station names from the "from"
 * and "to" extras and four coordinate strings from the "point" array, turns them into startPoint
 * and endPoint, fills the header and calls routeSearch. routeSearch sends both points to
 * BusSearchWS as E6 longitude/latitude pairs. The callbacks in asyncHandler show and close a
 * progress dialog and, when the status is good, rebuild the list and the plan count. The back
 * button swaps the two stations and their points and searches again.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.adapter.BusTransferAdapter;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.ObjectUtil;
import com.belrero.yxw.webservice.BusSearchWS;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 线路
 * 
 */
public class BustransferActivity extends BaseActivity implements
		View.OnClickListener {
	ListView lvRoute;
	BusTransferAdapter adapter;
	Button btnback;
	
	String fromstation;
	String tosation;

	BusSearchWS ws;
	List<Map<String, Object>> routeList;

	TextView tvToStation;
	TextView tvFromStation;
	TextView tvCount;

	GeoPoint startPoint = null;
	GeoPoint endPoint = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.bustransfer);
		setTitle("出行方案");
		btnRight.setVisibility(View.GONE);
		// Any exception here, such as missing extras or a point array shorter than four, lands in
		// the catch. The views are then never bound and no search runs, and the user sees only a
		// toast.
		try {
			fromstation=getIntent().getExtras().getString("from");
			tosation = getIntent().getExtras().getString("to");
			String[] points = getIntent().getExtras().getStringArray("point");
			startPoint=ObjectUtil.Convert2GeoPoint(points[0], points[1]);
			endPoint = ObjectUtil.Convert2GeoPoint(points[2], points[3]);
			ws = new BusSearchWS();
			inite();
			routeSearch();
		} catch (Exception e) {
			DialogHelper.showTost(getApplicationContext(), "亲，应用出错");
			Log.e("站站查询出行方案", String.valueOf(e.getMessage()));
		}

	}

	private void inite() {
		tvFromStation = (TextView) findViewById(R.id.tvFromStation);
		tvToStation = (TextView) findViewById(R.id.tvToStation);
		tvCount = (TextView) findViewById(R.id.tvCount);
		btnback=(Button) findViewById(R.id.btnback);
		lvRoute = (ListView) findViewById(R.id.lvResult);
		tvFromStation.setText(fromstation);
		tvToStation.setText(tosation);

		// The count starts at 0 and changes only when a search returns a good status.
		tvCount.setText("0");
		btnback.setOnClickListener(this);
	}

	private void routeSearch() {
		try {
			BusSearchWS searchRoute = new BusSearchWS();
			searchRoute.busChangeRoute(startPoint.getLongitudeE6(),
					startPoint.getLatitudeE6(), endPoint.getLongitudeE6(),
					endPoint.getLatitudeE6(), 2, 0, asyncHandler);
		} catch (Exception e) {
			Log.e("站站查询", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Because it is built as a field initializer, it already exists when onCreate calls
	 * routeSearch, and every later search reuses it.
	 */
	JsonHttpResponseHandler asyncHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(BustransferActivity.this, "查询中，请稍后");
		}

		@Override
		public void onFinish() {
			DialogHelper.closeProgressDialog();
		}

		@Override
		public void onSuccess(JSONObject content) {
			try {
				// A false status leaves the previous list and count on screen.
				if (JsonUtil.GetJsonStatu(content)) {
					routeList = Json2EntitiesUtil.getTripPlan(content);
					// A new adapter is built for each result instead of refilling the old one. The
					// head, content and tip values of each row map fill the three row text views.
					adapter = new BusTransferAdapter(BustransferActivity.this,
							routeList, R.layout.bustransfer_row,
							new String[] { "head", "content", "tip" },
							new int[] { R.id.tvhead, R.id.tvcontent,
									R.id.tvtip });
					tvCount.setText(routeList.size() + "");
					lvRoute.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			DialogHelper.showTost(BustransferActivity.this, "连接失败，请检查网络");
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			String temp = tvFromStation.getText().toString();
			tvFromStation.setText(tvToStation.getText().toString());
			tvToStation.setText(temp);
			// Swapping the points along with the labels keeps the header in step with the
			// coordinates the next routeSearch sends.
			GeoPoint temPoint = startPoint;
			startPoint = endPoint;
			endPoint = temPoint;
			routeSearch();
			break;
		}
	}

}
