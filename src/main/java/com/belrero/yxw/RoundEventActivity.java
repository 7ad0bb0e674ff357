/*
 * Lists events reported near the user's current location, in a pull-to-refresh list. init takes
 * the location saved in GlobalData, binds an empty map list to a SimpleAdapter and starts the
 * first request through EventWS. The response handler parses the reply into roundEvents, then
 * rebuilds the rows through SetAdapter and advances the list's page index. A pull-down resets the
 * page index to 0 and requests page 1 again. The left button calls goBack, and the activity
 * registers itself with SysApplication.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.e511map.android.maps.GeoPoint;
import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.common.SysApplication;
import com.belrero.yxw.model.RoundEventMDL;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.ObjectUtil;
import com.belrero.yxw.webservice.EventWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class RoundEventActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<HashMap<String, String>> mylist;
	private SimpleAdapter adapter;
	private List<RoundEventMDL> roundEvents = new LinkedList<RoundEventMDL>();
	GeoPoint mGeoPoint;
	PullToRefreshListView pullListView;
	EventWS eventWS;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBaseContentView(R.layout.highwayinfonews);
		this.setTitle("事件分享");
		btnRight.setVisibility(View.INVISIBLE);	
		this.setLeftBtnBg(R.drawable.ic_exit);
		// Registers this screen with the application-wide SysApplication instance.
		SysApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	public void onLeftBtnClick() {
		super.onLeftBtnClick();
		goBack();
	}
	
	private void loadData(GeoPoint geoPoint, int page) {		
		// With no known location, empty coordinates and page 0 are sent.
		if(geoPoint==null){
			eventWS.GetRoundEvent("", "", 0, RoundEventJsonHttpResponseHandler);
		}
		else{
			// Coordinates are stored as integer micro-degrees; for example 31234567 / 1E06 sends
			// "31.234567".
			eventWS.GetRoundEvent(geoPoint.getLatitudeE6() / 1E06 + "",
					geoPoint.getLongitudeE6() / 1E06 + "", page,
					RoundEventJsonHttpResponseHandler);
		}	
	}

	private void init() {
		mGeoPoint = GlobalData.nowLocationPoint;
		pullListView = (PullToRefreshListView) this.findViewById(R.id.highwayinfonews);
		mylist = new ArrayList<HashMap<String, String>>();
		adapter = new SimpleAdapter(this, mylist,
				R.layout.roundeventlist_template, new String[] { "OccPlace",
						"EventType", "OccTime" }, new int[] {
						R.id.tvOccPlace, R.id.tvContent, R.id.tvOccTime });
		pullListView.setAdapter(adapter);
		pullListView.setOnRefreshListener(listener);
		eventWS = new EventWS();
		loadData(mGeoPoint, 1);
		// The request is asynchronous, so the index is normally 0 when the reply arrives, and the
		// handler then raises it.
		pullListView.setPageIndex(0);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>(){
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resetting before the load makes the next successful reply count as a fresh first
			// page.
			pullListView.setPageIndex(0);
			loadData(mGeoPoint, 1);
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView, int pageIndex) {
			
		}
	
		
	};

	/**
	 * 数据绑定
	 * @param isReload
	 *            是否刷新
	 */
	protected void SetAdapter(boolean isReload) {

		// Each call rebuilds every row from roundEvents, so the list shows only the latest reply.
		mylist.clear();
		for (int i = 0; i < roundEvents.size(); i++) {
			HashMap<String, String> item = new HashMap<String, String>();

			item.put("OccPlace", roundEvents.get(i).getOccPlace());
			item.put("OccTime", ObjectUtil.Convert2String(roundEvents.get(i)
					.getOccTime(), "MM-dd HH:mm"));
			// The event type is shown as its numeric value turned into text.
			item.put("EventType", String.valueOf(roundEvents.get(i)
					.getEventType()));
			this.mylist.add(item);
		}
		this.adapter.notifyDataSetChanged();
	}

	JsonHttpResponseHandler RoundEventJsonHttpResponseHandler = new JsonHttpResponseHandler() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String content) {
			try {
				JSONArray json = new JSONArray(content);
				if (JsonUtil.GetJsonStatu(json)) {
					// The parsed events come from the first object of the reply array and replace
					// any earlier list.
					roundEvents = Json2EntitiesUtil.GetRoundEventMDLs(json
							.getJSONObject(0));
					SetAdapter(pullListView.getPageIndex()==0?true:false);
					pullListView.onRefreshComplete();
					// The page index goes up by one after each successful reply.
					pullListView.setPageIndex(pullListView.getPageIndex()+1);
				}
			} catch (Exception ex) {
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {

		}
	};
}
