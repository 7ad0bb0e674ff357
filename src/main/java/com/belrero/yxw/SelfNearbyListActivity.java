/*
 * Runs a radius search around a point for one keyword and shows the results as a list. init reads
 * the keyword, type and coordinates from the intent, falling back to LocationManager's current
 * position, and starts the search through HttpManager. PoiResultListener turns each returned map
 * into a NearbyListItem. The searching and searchCancelled flags link onPause and onResume, so a
 * request dropped by cancelAll is sent again. After a successful search, the type extra decides
 * whether the keyword is saved as a self-drive or a bus recent entry.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.widget.ListView;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.adapter.SelfNearbyListAdapter;
import com.belrero.yxw.bean.BusNearbyRecent;
import com.belrero.yxw.bean.NearbyListItem;
import com.belrero.yxw.bean.SelfDNearRecent;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.manager.LocationManager;
import com.belrero.yxw.util.ParserUtil;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_nearby_list)
public class SelfNearbyListActivity extends BaseTitleActivity {

	/**
	 * Search radius passed to searchNearbyService on every request.
	 */
	private final int SEARCH_DISTANCE = 5000;

	@ViewById
	protected ListView lvNearby;
	private SelfNearbyListAdapter nearbyListAdapter;
	private HttpManager http;
	private final LocationManager locationManager = LocationManager
			.getInstance();
	private int longitude;
	private int latitude;
	public static final String KEYWORD = "keyword";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	private String keyword;
	DatabaseManager dbmManager = new DatabaseManager();
	private String type;
	private boolean searching, searchCancelled;

	@AfterViews
	protected void init() {
		http = new HttpManager(context);
		nearbyListAdapter = new SelfNearbyListAdapter(context, -1);
		lvNearby.setAdapter(nearbyListAdapter);

		// The current position is read first so it can serve as the default when the intent
		// carries no LONGITUDE or LATITUDE.
		GeoPoint geoPoint = locationManager.getMyLocation();
		int longitude = geoPoint.getLongitudeE6();
		int latitude = geoPoint.getLatitudeE6();

		Intent intent = getIntent();
		keyword = intent.getStringExtra(KEYWORD);
		this.longitude = intent.getIntExtra(LONGITUDE, longitude);
		this.latitude = intent.getIntExtra(LATITUDE, latitude);
		this.type = intent.getStringExtra("type");
		setTitle("附近" + keyword);
		searchNearby(keyword);
	}

	@Override
	protected void onPause() {
		// Pending requests are dropped on leaving, so their results never reach a paused screen.
		// A search cut off this way is reissued on resume.
		searchCancelled = searching;
		http.cancelAll();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (searchCancelled) {
			searchCancelled = false;
			searchNearby(keyword);
		}
	}

	private void searchNearby(String keyword) {
		// Stays true until either callback runs; onPause reads it to decide whether the search
		// must be reissued.
		searching = true;
		http.searchNearbyService(keyword, longitude, latitude,
				SEARCH_DISTANCE, new PoiResultListener());
	}

	private class PoiResultListener implements
			DataListener<List<Map<String, String>>> {

		@Override
		public void onSuccess(List<Map<String, String>> data) {
			searching = false;
			List<NearbyListItem> nearbyItems = new ArrayList<NearbyListItem>();
			for (Map<String, String> map : data) {
				String poiname = map.get("poiname");
				String lon = map.get("lon");
				String lat = map.get("lat");
				String tel = map.get("tel");
				String dis = map.get("dis");
				String addr = map.get("addr");
				// Converts decimal degrees to E6 integers; for example, "113.5" becomes 113500000,
				// and the cast drops any digits past the sixth. Each map must hold numeric lon,
				// lat and dis, or the parse throws out of onSuccess.
				int longitude = (int) (Double.parseDouble(lon) * 1E6);
				int latitude = (int) (Double.parseDouble(lat) * 1E6);
				// GeoPoint takes latitude first, so the order here is the reverse of the parse
				// above.
				GeoPoint point = new GeoPoint(latitude, longitude);
				NearbyListItem nearbyItem = new NearbyListItem();
				nearbyItem.setName(poiname)
						.setDistance(
								ParserUtil.parseDistance(Integer.parseInt(dis)))
						.setPhone(tel).setAddress("地址 : " + addr)
						.setPoint(point);
				nearbyItems.add(nearbyItem);

			}
			// New results replace the whole list.
			nearbyListAdapter.clear();
			nearbyListAdapter.addAll(nearbyItems);
			// Only a successful search is saved as a recent entry. With no type extra, nothing is
			// saved.
			if (type != null) {
				if (type.equals("SelfDriver")) {
					SelfDNearRecent poiModel = new SelfDNearRecent();
					poiModel.setPoiName(keyword);
					dbmManager.addSelfNearRecent(poiModel);
				}
				if (type.equals("Bus")) {
					BusNearbyRecent busPoiModel = new BusNearbyRecent();
					busPoiModel.setPoiName(keyword);
					dbmManager.addBusNearbyRecent(busPoiModel);
				}
			}
		}

		@Override
		public void onFailure(Throwable error, int errorNo, String strMsg) {
			// Clearing the flag here means a failed search is not retried on resume. Error codes
			// other than the two below show no message.
			searching = false;
			// -1: network error, 5: no data found
			if (errorNo == -1) {
				showText(R.string.your_network_error);
			} else if (errorNo == 5) {
				showText(R.string.no_search_result);
			}
		}
	}

}
