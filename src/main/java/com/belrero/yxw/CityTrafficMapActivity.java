/*
 * Shows a map with two switchable marker layers, road cameras and user traffic reports, plus a
 * recenter button and a search panel. onCreate runs init to bind views and listeners, then initMap
 * to build both overlays. The first time a layer is switched on, an AsyncTask downloads JSON,
 * caches it in cctvs or reports, fills the matching MyItemizedOverlay and attaches it to the map;
 * later toggles reuse the cached list. Tapping a marker fires a focus listener that opens a dialog
 * built from the item's title, which holds either a camera id or a whole report's JSON string.
 */
package com.belrero.yxw;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.google.gson.reflect.TypeToken;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.dialog.ShowCCTVDialog;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.model.UserReportMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.webservice.CCTVWS;
import com.belrero.yxw.webservice.UserReportWS;
import com.belrero.yxw.widget.CImageView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//同城用户路况反馈
public class CityTrafficMapActivity extends BaseMapActivity {
	/**
	 * Camera marker tap handler: the item title is the camera id set in setCCTVPoint, so it is
	 * matched against cctvs by a linear scan and the first match opens a ShowCCTVDialog. A null
	 * focus only hides the pop view.
	 */
	private final ItemizedOverlay.OnFocusChangeListener onCCTVFocusChangeListener = new ItemizedOverlay.OnFocusChangeListener() {

		public void onFocusChanged(ItemizedOverlay<?> overlay,
				OverlayItem newFocus) {
			clearPopView();
			if (newFocus != null) {
				String cctvid = newFocus.getTitle();
				TrafficImage cctvmdl = null;
				for (TrafficImage cctv : cctvs) {
					if (cctv.getCameraId().equals(cctvid)) {
						cctvmdl = cctv;
						break;
					}
				}
				if (cctvmdl != null) {
					ShowCCTVDialog dialog = new ShowCCTVDialog(
							CityTrafficMapActivity.this, R.style.common_dialog,
							cctvmdl);
					dialog.show();
				}
			}
		}
	};
	/**
	 * Report marker tap handler: the title carries the raw report JSON stored by setReports, so
	 * parsing it rebuilds the report without looking it up in reports.
	 */
	private final ItemizedOverlay.OnFocusChangeListener onReporFocusChangeListener = new ItemizedOverlay.OnFocusChangeListener() {

		public void onFocusChanged(ItemizedOverlay<?> overlay,
				OverlayItem newFocus) {
			if (newFocus != null) {
				final String jString = newFocus.getTitle();
				JSONObject report = null;
				// A title that isn't valid JSON is only logged; report stays null and no dialog
				// opens.
				try {
					report = new JSONObject(jString);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (report != null) {
					View view = View.inflate(CityTrafficMapActivity.this,
							R.layout.userreport_template, null);
					CImageView img = (CImageView) view.findViewById(R.id.upic);
					// A failed image load is only logged; the rest of the dialog is still filled
					// and shown.
					try {
						img.bindUrl(JsonUtil.GetString(report, "imageurl"));
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					TextView nickyName = (TextView) view
							.findViewById(R.id.nickyName);
					TextView tvAddres = (TextView) view
							.findViewById(R.id.tvAddres);
					TextView tvStatus = (TextView) view
							.findViewById(R.id.tvStatus);
					TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
					TextView tvContent = (TextView) view
							.findViewById(R.id.tvContent);
					tvContent.setText(JsonUtil.GetString(report, "descri"));
					nickyName.setText(JsonUtil.GetString(report, "nickyname")
							+ " 车友");
					tvAddres.setText(JsonUtil.GetString(report, "address"));

					// Each of four reporttype codes gets its own label and colour; any other code
					// leaves tvStatus as the layout set it. The same codes choose marker colours
					// in setReports, so the two chains must change together.
					if (JsonUtil.GetString(report, "reporttype").equals(
							"0080001")) {
						tvStatus.setText("缓慢");
						tvStatus.setTextColor(Color.parseColor("#e2902d"));
					} else if (JsonUtil.GetString(report, "reporttype").equals(
							"0080002")) {
						tvStatus.setText("拥堵");
						tvStatus.setTextColor(Color.RED);
					} else if (JsonUtil.GetString(report, "reporttype").equals(
							"0080003")) {
						tvStatus.setText("畅通");
						tvStatus.setTextColor(Color.GREEN);
					} else if (JsonUtil.GetString(report, "reporttype").equals(
							"0080004")) {
						tvStatus.setText("事故");
						tvStatus.setTextColor(Color.RED);
					}
					// Tapping the dialog body opens the detail screen with the same JSON string
					// under the "json" extra.
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									CityTrafficMapActivity.this,
									CarTeamShareDetailActivity.class);
							intent.putExtra("json", jString);
							startActivity(intent);
						}
					});

					tvTime.setText(JsonUtil.GetString(report, "modified"));

					Dialog dialog = new Dialog(CityTrafficMapActivity.this,
							R.style.common_dialog);
					dialog.setContentView(view);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
		}
	};
	/**
	 * One listener serves every button and dispatches on the view id.
	 */
	private final View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnMapSearch:
				showSearchBox();
				break;
			case R.id.btnSearchOK:
				if (!etPoiSearch.getText().toString().equals("")) {

				}

				break;
			case R.id.btnMapTraffic:
				// A ToggleButton has already flipped its state when onClick runs, so isChecked
				// gives the new state: checked shows the layer, unchecked empties it and detaches
				// it from the map.
				if (btnMapTraffic.isChecked()) {
					showReportOverlay();
				} else {
					reportOverlay.clearOverlay();
					mMapOverlays.remove(reportOverlay);
					mMapView.invalidate();
				}
				break;
			case R.id.btnMapCCTV:
				if (btnMapCCTV.isChecked()) {
					showCCTVOverlay();
				} else {
					CCTVOverlay.clearOverlay();
					mMapOverlays.remove(CCTVOverlay);
					mMapView.invalidate();
				}
				break;
			// The location and information buttons both post message 1, which recenters the map.
			case R.id.btnLocation:
				handler.sendMessage(Message.obtain(handler, 1));
				break;
			case R.id.btninformation:
				handler.sendMessage(Message.obtain(handler, 1));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs on the main thread. Message 1 recenters on the current fix, or on
	 * GlobalData.defaultGeoPoint when there is none, and sets mbflowsmap; messages 2 and 3 only
	 * close the progress dialog.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mGeoPoint = mLocationOverlay.getMyLocation();
				if (mGeoPoint == null) {
					mGeoPoint = GlobalData.defaultGeoPoint;
				}
				mMapView.mbflowsmap = true;
				mMapController.animateTo(mGeoPoint);
				mMapView.invalidate();
			} else if (msg.what == 2) {
				DialogHelper.closeProgressDialog();
			} else if (msg.what == 3) {
				DialogHelper.closeProgressDialog();
			}
		}
	};
	private MapController mMapController;
	private MyLocationOverlayProxy mLocationOverlay;
	private List<Overlay> mMapOverlays;
	private E511Map mMapView;
	private GeoPoint mGeoPoint;
	/**
	 * Created in initMap; holds one item per camera, refilled by setCCTVPoint.
	 */
	private MyItemizedOverlay CCTVOverlay;
	private LinearLayout llSearchPanel;
	private EditText etPoiSearch;
	private ToggleButton btnMapSearch, btnMapTraffic, btnMapCCTV;
	private Button btnSearchOK, btnLocation, btnInfo;
	private CCTVWS cctvws;
	private ProgressBar pbcctv, pbReport;
	/**
	 * Null until the first camera download succeeds; showCCTVOverlay treats null as the signal to
	 * fetch.
	 */
	private List<TrafficImage> cctvs;
	/**
	 * Same caching rule as cctvs, for FetchAllUserReport and showReportOverlay.
	 */
	private List<UserReportMDL> reports;
	private MyItemizedOverlay reportOverlay;
	/**
	 * Added to mMapView at bottom centre in initMap; clearPopView hides it whenever camera focus
	 * changes.
	 */
	private View mapTapView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.citytrafficmap);
		setTitle(getResources().getString(R.string.specialservice));
		// init must run first, because initMap uses the mMapView that init looks up.
		init();
		initMap();
	}

	@Override
	protected void onPause() {
		// Location updates stop while paused and resume in onResume.
		mLocationOverlay.disableMyLocation();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mLocationOverlay.enableMyLocation();
		super.onResume();
	}

	/********************** 初始化地图 **************************************************/
	private void initMap() {
		initBaseMapView(this, mMapView, true);
		mLocationOverlay = getLocationOverlayProxy();
		mMapOverlays = mMapView.getOverlays();
		mMapController = mMapView.getController();
		// Coordinates are in microdegrees (degrees × 1E6), the same scale setReports uses; this
		// centre and zoom 5 hold until a fix arrives.
		mGeoPoint = new GeoPoint(22616670, 114066670);
		mMapController.setCenter(mGeoPoint);
		mMapController.setZoom(5);
		LocationHelper.isProviderEnable(this);
		// On the first fix the map recenters only if mbflowsmap is true, falling back to the
		// default point when no location is available.
		mLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				if (mMapView.mbflowsmap) {
					mGeoPoint = mLocationOverlay.getMyLocation();
					if (mGeoPoint == null) {
						mGeoPoint = GlobalData.defaultGeoPoint;
					}
					mMapController.animateTo(mGeoPoint);
					mMapView.invalidate();
				}
			}
		});
		// The red drawable is the layer's default marker; setReports overrides it per item for
		// known report types.
		reportOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.ic_map_market_red)), this);
		reportOverlay.clearOverlay();
		reportOverlay.setOnFocusChangeListener(onReporFocusChangeListener);

		CCTVOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.ic_map_cctv_selector)), this);
		CCTVOverlay.clearOverlay();
		CCTVOverlay.setOnFocusChangeListener(onCCTVFocusChangeListener);

		mMapView.SetShowTraffic(true);

		mapTapView = View.inflate(CityTrafficMapActivity.this,
				R.layout.template_cctv_dialog, null);
		mMapView.addView(mapTapView, new MapView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
	}

	/************************ 初始化界面组件 *******************************/
	private void init() {
		mMapView = (E511Map) findViewById(R.id.mapView);
		llSearchPanel = (LinearLayout) findViewById(R.id.llSearchPanel);
		btnSearchOK = (Button) findViewById(R.id.btnSearchOK);
		btnMapSearch = (ToggleButton) findViewById(R.id.btnMapSearch);
		btnMapTraffic = (ToggleButton) findViewById(R.id.btnMapTraffic);
		btnMapCCTV = (ToggleButton) findViewById(R.id.btnMapCCTV);
		pbcctv = (ProgressBar) findViewById(R.id.pbcctv);
		pbReport = (ProgressBar) findViewById(R.id.pbReport);
		btnLocation = (Button) findViewById(R.id.btnLocation);
		btnInfo = (Button) findViewById(R.id.btninformation);
		etPoiSearch = (EditText) findViewById(R.id.etPoiSearch);

		btnMapSearch.setOnClickListener(btnOnClickListener);
		btnMapTraffic.setOnClickListener(btnOnClickListener);
		btnMapCCTV.setOnClickListener(btnOnClickListener);
		btnLocation.setOnClickListener(btnOnClickListener);
		btnInfo.setOnClickListener(btnOnClickListener);
		btnSearchOK.setOnClickListener(btnOnClickListener);

		cctvws = new CCTVWS();
		// The search panel starts hidden; showSearchBox toggles it.
		llSearchPanel.setVisibility(View.GONE);
	}

	private void clearPopView() {
		if (mapTapView != null) {
			mapTapView.setVisibility(View.GONE);
		}
	}

	/**
	 * 在地图上标注视频图标
	 */
	private void setCCTVPoint(List<TrafficImage> datas) {
		// Clearing first keeps repeated toggles from stacking duplicate items. The title is the
		// camera id the focus listener matches on, and the snippet joins the id and iphone URL
		// with a comma.
		CCTVOverlay.clearOverlay();
		for (TrafficImage cctvmdl : datas) {
			OverlayItem overlayitem = new OverlayItem(cctvmdl.getCoor(),
					cctvmdl.getCameraId(), cctvmdl.getCameraId() + ","
							+ cctvmdl.getIphoneURL());
			CCTVOverlay.addOverlay(overlayitem);
		}
	}

	private void setReports(List<UserReportMDL> datas) {
		// Rebuilds the report layer from scratch, one item per report with usable coordinates.
		reportOverlay.clearOverlay();
		for (UserReportMDL report : datas) {
			double lat = Double.parseDouble(report.getLatitude());
			double lon = Double.parseDouble(report.getLongitude());
			// Reports where either coordinate is exactly 0 are skipped.
			if (lat != 0 && lon != 0) {
				// Example: latitude 22.5 becomes (int) 22500000.0 = 22500000; the cast truncates
				// toward zero.
				GeoPoint point = new GeoPoint((int) (lat * 1E6),
						(int) (lon * 1E6));
				// The title stores the full report JSON so the tap dialog can rebuild the report
				// from the item alone.
				OverlayItem overlayitem = new OverlayItem(point,
						report.getJsonString(), "");
				if (report.getReporttype().equals("0080001")) {
					overlayitem
							.setMarker(MyItemizedOverlay
									.boundCenterBottom(getResources()
											.getDrawable(
													R.drawable.ic_map_market_yellow)));
				} else if (report.getReporttype().equals("0080002")) {
					overlayitem
							.setMarker(MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.ic_map_market_red)));
					
				} else if (report.getReporttype().equals("0080003")) {
					overlayitem
							.setMarker(MyItemizedOverlay.boundCenterBottom(getResources()
									.getDrawable(R.drawable.ic_map_market_green)));
				} else if (report.getReporttype().equals("0080004")) {
					overlayitem
							.setMarker(MyItemizedOverlay.boundCenterBottom(getResources()
									.getDrawable(R.drawable.ic_map_market_red)));
				}
				reportOverlay.addOverlay(overlayitem);
			}
		}
	}

	/**
	 * 显示摄像头覆盖物
	 */
	private void showCCTVOverlay() {
		// Downloads on the first show; later shows reuse the cached list without a network call.
		if (cctvs == null) {
			new FetchAllCamera().execute();
		} else {
			setCCTVPoint(cctvs);
			addMapOverlays(CCTVOverlay);
		}
	}

	/**
	 * 显示用户反馈路况覆盖物
	 */
	private void showReportOverlay() {
		// Same pattern as showCCTVOverlay, for user reports.
		if (reports == null) {
			new FetchAllUserReport().execute();
		} else {
			setReports(reports);
			addMapOverlays(reportOverlay);
		}
	}

	private void addMapOverlays(ItemizedOverlay<OverlayItem> mOverlay) {
		// Removing first keeps the overlay from being listed twice when it is shown again.
		if (mMapOverlays.contains(mOverlay)) {
			mMapOverlays.remove(mOverlay);
		}
		// An empty overlay is left off the map, for example when a download returned no items.
		if (mOverlay.size() > 0) {
			mMapOverlays.add(mOverlay);
		}
		mMapView.invalidate();
	}

	/**
	 * 显示搜索框
	 */
	private void showSearchBox() {
		// Toggles the panel: showing it focuses the text field and asks for the keyboard, hiding
		// it dismisses the keyboard first.
		if (llSearchPanel.getVisibility() == View.GONE) {
			llSearchPanel.setVisibility(View.VISIBLE);
			etPoiSearch.setFocusable(true);
			etPoiSearch.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 1 is InputMethodManager.SHOW_IMPLICIT; in the hide call below it is
			// HIDE_IMPLICIT_ONLY.
			imm.showSoftInput(etPoiSearch, 1);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					etPoiSearch.getApplicationWindowToken(), 1);
			llSearchPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the camera toggle and shows a spinner while running, so a second download can't be
	 * started from the button. onPostExecute restores both whatever the outcome.
	 */
	class FetchAllCamera extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			pbcctv.setVisibility(View.VISIBLE);
			btnMapCCTV.setVisibility(View.INVISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread; only the returned string reaches onPostExecute.
			return cctvws.fetchAllCamera();
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// Only a response that passes the status check replaces cctvs. On failure or a
				// JSON error cctvs stays null, so the next toggle fetches again.
				if (JsonUtil.GetJsonStatu(new JSONObject(result))) {
					JSONObject array = new JSONObject(result);
					cctvs = Json2EntitiesUtil.GetCCTVS(array);
					setCCTVPoint(cctvs);
					addMapOverlays(CCTVOverlay);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pbcctv.setVisibility(View.GONE);
			btnMapCCTV.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Same flow as FetchAllCamera, with its own spinner and the traffic toggle.
	 */
	class FetchAllUserReport extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			pbReport.setVisibility(View.VISIBLE);
			btnMapTraffic.setVisibility(View.INVISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			UserReportWS ws = new UserReportWS();
			return ws.fetchAllUserReport();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			try {
				if (JsonUtil.GetJsonStatu(new JSONObject(result))) {
					// Gson maps the response into a list of UserReportMDL through the TypeToken,
					// which keeps the element type at runtime.
					reports = (List<UserReportMDL>) com.belrero.util.JsonUtil.fromJson(new JSONObject(
							result), new TypeToken<List<UserReportMDL>>() {
					}.getType());
					// The data array is read again so each element's raw JSON is attached to the
					// report at the same index. This relies on fromJson keeping the order and
					// length of that array.
					JSONArray array = new JSONObject(result)
							.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						String jsonString = array.getString(i);
						reports.get(i).setJsonString(jsonString);
					}
					setReports(reports);
					addMapOverlays(reportOverlay);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after success and failure alike, putting the traffic toggle back in place of
			// the spinner.
			pbReport.setVisibility(View.GONE);
			btnMapTraffic.setVisibility(View.VISIBLE);
		}

	}

}
