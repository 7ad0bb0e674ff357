/*
 * Lets the user pick a start, end, station or bus line through AutoCompleteActivity and then
 * launches the matching search screen. Each of the four SpinnerViews opens the picker with a
 * request code from 1 to 4. onActivityResult writes the chosen name back into that SpinnerView,
 * and for start and end it also stores the station's coordinates in startX/startY and endX/endY.
 * The search buttons read the SpinnerView texts and those coordinate fields, so a route search
 * carries whatever the last picks and swaps left there. Two further buttons open the open-route
 * screen for the current city or jump straight to the fixed line code.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.belrero.yxw.buspalm.BusPalmOpenRouteActivity;
import com.belrero.yxw.common.AllEntitiesOperater;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.BaseOnClickEvent;
import com.belrero.yxw.common.MIntent;
import com.belrero.yxw.model.BusStationMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.widget.SpinnerView;

public class BusSearchActivity extends BaseActivity implements
		View.OnClickListener {
	Button btnRoute, btnSatation, btnBusLine, btnExchange,btnDbus1,btnDbus2;
	SpinnerView svStart, svEnd, svStation, svBusLine;
	/**
	 * The coordinates stay null until a start or end pick succeeds, and start and end are only
	 * filled when a route search runs.
	 */
	String start, end, startX, startY, endX, endY;
	
	/**
	 * Handles taps on the four SpinnerViews. The number passed to gotoAutoComplete is both the
	 * picker type and the request code, and onActivityResult uses it to decide which view and
	 * fields to update.
	 */
	private final BaseOnClickEvent baseOnClickEvent = new BaseOnClickEvent() {

		@Override
		public void onclick(View view) {
			switch (view.getId()) {
			case R.id.btnDynamicBus:
				// Only fills the line picker with the fixed code; the search itself still needs
				// btnBusLine.
				svBusLine.setText("M383");
				break;
			case R.id.svStart:
				gotoAutoComplete(1);
				break;
			case R.id.svEnd:
				gotoAutoComplete(2);
				break;
			case R.id.svStation:
				gotoAutoComplete(3);
				break;
			case R.id.svBusLine:
				gotoAutoComplete(4);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before inite, since its findViewById calls look up views in this
		// layout.
		setBaseContentView(R.layout.searchbusline);
		setTitle("深圳公交");
		btnLeft.setText("主界面");
		inite();
	}

	private void inite() {
		btnRoute = (Button) this.findViewById(R.id.btnRouteSearch);
		btnSatation = (Button) this.findViewById(R.id.btnSatation);
		btnBusLine = (Button) this.findViewById(R.id.btnBusLine);
		btnExchange = (Button) this.findViewById(R.id.btnExChange);
		btnDbus1 = (Button) this.findViewById(R.id.btndbus1);
		btnDbus2 = (Button) this.findViewById(R.id.btndbus2);
		svStart = (SpinnerView) this.findViewById(R.id.svStart);
		svEnd = (SpinnerView) this.findViewById(R.id.svEnd);
		svStation = (SpinnerView) this.findViewById(R.id.svStation);
		svBusLine = (SpinnerView) this.findViewById(R.id.svBusLine);
		
		svStart.setSpinnerViewOnClickListener(baseOnClickEvent);
		svEnd.setSpinnerViewOnClickListener(baseOnClickEvent);
		svStation.setSpinnerViewOnClickListener(baseOnClickEvent);
		svBusLine.setSpinnerViewOnClickListener(baseOnClickEvent);
		
		btnRoute.setOnClickListener(this);
		btnSatation.setOnClickListener(this);
		btnBusLine.setOnClickListener(this);
		btnExchange.setOnClickListener(this);
		btnDbus1.setOnClickListener(this);
		btnDbus2.setOnClickListener(this);
		
		btnRight.setText("地图");
		// INVISIBLE hides the map button but keeps its space in the toolbar.
		btnRight.setVisibility(View.INVISIBLE);
	}

	@Override
	public void goHome() {
		Intent intent = new Intent(this, SzBusMapActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		String temp;
		switch (v.getId()) {
		// These ids open the same picker types as the SpinnerView handler: 1 for start, 2 for end,
		// 3 for station and 4 for line.
		case R.id.etStart: {
			gotoAutoComplete(1);
		}
			break;
		case R.id.etEnd: {
			gotoAutoComplete(2);
		}
			break;
		// The text is swapped together with startX/startY and endX/endY, which were set by
		// onActivityResult.
		case R.id.btnExChange: {
			temp = svStart.getText().toString().trim();
			svStart.setText(svEnd.getText().toString().trim());
			svEnd.setText(temp);
			temp = startX;
			startX = endX;
			endX = temp;
			temp = startY;
			startY = endY;
			endY = temp;
		}
			break;
		case R.id.btnRouteSearch: {
			// Either empty field stops here with a toast, and no screen is opened. The point array
			// keeps the order startX, startY, endX, endY and may hold nulls if no pick has
			// succeeded.
			start = svStart.getText().toString().trim();
			end = svEnd.getText().toString();
			if (start == null || start.length() == 0) {
				DialogHelper.showTost(this, "请选择起点");
				return;
			}

			if (end == null || end.length() == 0) {
				DialogHelper.showTost(this, "请选择终点");
				return;
			}

			Intent transfer = new Intent(this, BustransferActivity.class);
			transfer.putExtra("from", start);
			transfer.putExtra("to", end);
			transfer.putExtra("point", new String[] { startX, startY, endX,
					endY });
			startActivity(transfer);
		}
			break;
		case R.id.etBusLine: {
			gotoAutoComplete(4);
		}
			break;
		case R.id.btnBusLine: {
			temp = svBusLine.getText().toString();
			busLineSearch(temp);
		}
			break;
		case R.id.etSatation: {
			gotoAutoComplete(3);
		}
			break;
		case R.id.btnSatation: {
			temp = svStation.getText().toString();
			stationSearch(temp);
		}
			break;
		case R.id.btndbus1: {
			// currentCity comes from BaseActivity and is passed under the openCity key.
			Intent intent = MIntent.toActivity(BusSearchActivity.this, BusPalmOpenRouteActivity.class,"openCity",currentCity);
			startActivity(intent);
		}
			break;
		case R.id.btndbus2: {
			// Goes directly to line search with the fixed code, which BusrouteSearchActivity
			// treats as its live-data route.
			busLineSearch("M383");
		}
			break;
		}
	}

	/**
	 * Sends type both as an extra and as the request code, and onActivityResult switches on that
	 * code to know which picker answered.
	 */
	private void gotoAutoComplete(int type) {
		Intent intent = new Intent(this, AutoCompleteActivity.class);
		intent.putExtra("AUtOCOMPLETE_TYLENAME", type);
		startActivityForResult(intent, type);
	}

	/**
	 * The empty check uses the argument, but the extra reads svStation again; when called from
	 * btnSatation, both hold the same text. Exceptions are logged, not shown.
	 */
	private void stationSearch(String station) {
		try {
			if (station == null || station.length() == 0) {
				DialogHelper.showTost(this, "请输入站点名称");
				return;
			}
			Intent stationIntent = new Intent(this,
					BusstationSearchActivity.class);
			stationIntent.putExtra("STATION_NAME", svStation.getText().toString());
			startActivity(stationIntent);
		} catch (Exception e) {
			Log.e("公交站点查询", e.getMessage());
		}
	}

	/**
	 * An empty line name stops with a toast; otherwise the name goes to BusrouteSearchActivity as
	 * LINE_ID.
	 */
	private void busLineSearch(String busline) {
		try {
			if (busline == null || busline.length() == 0) {
				DialogHelper.showTost(this, "请输入线路名称");
				return;
			}
			Intent routeSearch = new Intent(this,
					BusrouteSearchActivity.class);
			routeSearch.putExtra("LINE_ID", busline);
			startActivity(routeSearch);
		} catch (Exception e) {
			Log.e("公交线路查询", e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks change nothing, and super is only called for RESULT_OK.
		if (resultCode == RESULT_OK) {
			BusStationMDL dataBusStationMDL;
			switch (requestCode) {
			case 1:
				try {
					// Start and end picks return a station id, which is looked up in the base
					// station list to get the name and coordinates. If anything here throws, the
					// earlier values stay.
					String id = data.getExtras().getString(
							"AUtOCOMPLETE_REBACK_ID");
					dataBusStationMDL = AllEntitiesOperater
							.getBusStationByID(id,
									GetBaseData().getBusStationList());
					startX = dataBusStationMDL.getCoorx();
					startY = dataBusStationMDL.getCoory();
					svStart.setText(dataBusStationMDL.getSitename());
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					String id = data.getExtras().getString(
							"AUtOCOMPLETE_REBACK_ID");
					dataBusStationMDL = AllEntitiesOperater
							.getBusStationByID(id,
									GetBaseData().getBusStationList());
					endX = dataBusStationMDL.getCoorx();
					endY = dataBusStationMDL.getCoory();
					svEnd.setText(dataBusStationMDL.getSitename());
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					// Station and line picks return only a name, with no coordinates.
					String name = data
							.getExtras()
							.getString("AUtOCOMPLETE_REBACK_NAME");
					svStation.setText(name);
				} catch (Exception e) {
				}

				break;
			case 4:
				try {
					String name = data
							.getExtras()
							.getString("AUtOCOMPLETE_REBACK_NAME");
					svBusLine.setText(name);
				} catch (Exception e) {
				}

				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
