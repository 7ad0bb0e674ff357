/*
 * Searches for points of interest matching a keyword near a location and lists them. The location
 * defaults to the device's current position from LocationManager, and intent extras can override
 * it. HttpManager.searchNearbyService is called with a fixed radius, and PoiResultListener turns
 * each result map into a NearbyListItem for the adapter. The searching flag is set when a request
 * starts and cleared in both callbacks, so onPause and onResume can tell whether a request was cut
 * off. A successful search is also recorded as a recent entry when the launching screen passed
 * type "SelfDriver" or "Bus".
 */
package com.belrero.yxw;

import android.content.Intent;
import android.widget.ListView;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.adapter.NearbyListAdapter;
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
public class NearbyListActivity extends BaseTitleActivity {
	private final int SEARCH_DISTANCE = 5000;
	public static final String KEYWORD = "keyword";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	@ViewById
	protected ListView lvNearby;

	private NearbyListAdapter nearbyListAdapter;
	private String keyword;
	/**
	 * Coordinates are kept as integer micro-degrees, the same unit GeoPoint uses.
	 */
	private int longitude, latitude;
	private HttpManager http;
	private final LocationManager locationManager = LocationManager
			.getInstance();
	private String type;
	private boolean searching, searchCancelled;
	DatabaseManager dbmManager = new DatabaseManager();
	
	@AfterViews
	protected void init() {
		http = new HttpManager(context);

		nearbyListAdapter = new NearbyListAdapter(context, -1);
		lvNearby.setAdapter(nearbyListAdapter);
		GeoPoint point = locationManager.getMyLocation();
		// These locals hold the current position and serve only as defaults when the intent
		// carries no LONGITUDE or LATITUDE extra.
		int longitude = point.getLongitudeE6();
		int latitude = point.getLatitudeE6();
		Intent intent = getIntent();
		keyword = intent.getStringExtra(KEYWORD);
		this.longitude = intent.getIntExtra(LONGITUDE, longitude);
		this.latitude = intent.getIntExtra(LATITUDE, latitude);
		type=intent.getStringExtra("type");
		// The keyword from the intent is used both in the title and as the search term.
		setTitle("附近" + keyword);
		searchNearby(keyword);
	}

	@Override
	protected void onPause() {
		// Pending requests are cancelled on every pause. A search cut off this way is
		// reissued on resume.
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
		searching = true;
		http.searchNearbyService(keyword, longitude, latitude, SEARCH_DISTANCE,
				new PoiResultListener());
	}

	private class PoiResultListener implements
			DataListener<List<Map<String, String>>> {
		@Override
		public void onSuccess(List<Map<String, String>> data) {

			// Cleared before the results are processed, so a pause after this point does not
			// trigger a repeat search.
			searching = false;
			List<NearbyListItem> nearbyListItems = new ArrayList<NearbyListItem>();

			// Each item needs numeric "lon", "lat" and "dis" values; a missing or non-numeric one
			// makes the parse throw, and the adapter is then left unchanged.
			for (Map<String, String> item : data) {
				String poiName = item.get("poiname");
				// Degrees are scaled to micro-degrees and truncated by the int cast, e.g.
				// "30.1234567" becomes 30123456.
				double lon = Double.parseDouble(item.get("lon")) * 1E6;
				double lat = Double.parseDouble(item.get("lat")) * 1E6;
				String phone = item.get("tel");
				String distance = item.get("dis");
				String address = item.get("addr");
				int longitude = (int) lon;
				int latitude = (int) lat;
				// GeoPoint takes latitude first, then longitude.
				GeoPoint point = new GeoPoint(latitude, longitude);
				NearbyListItem nearbyListItem = new NearbyListItem();
				nearbyListItem
						.setName(poiName)
						.setDistance(
								ParserUtil.parseDistance(Integer
										.parseInt(distance)))
						.setPhone(phone).setAddress("地址 : " + address)
						.setPoint(point);
				nearbyListItems.add(nearbyListItem);
			}
			// Results replace the list contents instead of being appended, so a repeated search
			// after resume does not duplicate rows.
			nearbyListAdapter.clear();
			nearbyListAdapter.addAll(nearbyListItems);
			// The recent entry stores the search keyword, not any result, and is written only
			// after a successful reply. Other type values record nothing.
			if(type!=null)
			{
				if(type.equals("SelfDriver"))
				{
					SelfDNearRecent selfdnRecent=new SelfDNearRecent();
					selfdnRecent.setPoiName(keyword);
					dbmManager.addSelfNearRecent(selfdnRecent);
				}
				if(type.equals("Bus"))
				{
					BusNearbyRecent busnRecent=new BusNearbyRecent();
					busnRecent.setPoiName(keyword);
					dbmManager.addBusNearbyRecent(busnRecent);
				}
			}
			
		}

		@Override
		public void onFailure(Throwable error, int errorNo, String strMsg) {
			searching = false;
			// Only error codes -1 and 5 show a message; any other failure leaves the list as it
			// was, with no feedback.
			if (errorNo == -1) {
				showText(R.string.your_network_error);
			} else if (errorNo == 5) {
				showText(R.string.no_search_result);
			}
		}
	}
}
