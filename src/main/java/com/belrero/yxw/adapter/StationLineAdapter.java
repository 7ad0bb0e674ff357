/*
 * Lists the bus lines serving one station, showing for each its name, its start and end stations
 * and a live arrival estimate. A row whose item has no cached reach time triggers getMinReachTime,
 * which stores a placeholder and asks HttpManager for the nearest bus. BusMinReachtimeListener
 * writes the answer into the item, and into the row only if the row still shows that item.
 * refreshReachTimeInfo clears the cached times so the next bind asks again, and cancelAll forwards
 * to the HttpManager. Clicking a row opens LineDetailActivity_ for that line.
 */
package com.belrero.yxw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.LineDetailActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.StationLineItem;
import com.belrero.yxw.fragment.entity.BusMinReachtime;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.ParserUtil;

import java.util.List;

public class StationLineAdapter extends BaseArrayAdapter<StationLineItem> {

	private final HttpManager http;
	private String cityName;
	private String stationName;
	private String cityId;
	
	
	public String getStationName() {
		return stationName;
	}

	public StationLineAdapter setStationName(String stationName) {
		this.stationName = stationName;
		return this;
	}

	public StationLineAdapter(Context context, int layoutId,
			String stationName,String stationId,String cityName,String cityId) {
		super(context, layoutId);
		this.cityId=cityId;
		this.stationName = stationName;
		this.cityName = cityName;
		this.http = new HttpManager(context);
	}
	public StationLineAdapter(Context context, int layoutId,
			String stationName,boolean isFromBusTransfer) {
		super(context, layoutId);
		this.stationName = stationName;
		this.http = new HttpManager(context);
	}

	/**
	 * Nulling every reach time and notifying the list makes each visible row rebind; because its
	 * text is now empty, each row starts a new request.
	 */
	public void refreshReachTimeInfo() {
		for (int i = 0; i < getCount(); i++) {
			StationLineItem item = getItem(i);
			item.setReachTime(null);
		}
		notifyDataSetChanged();
	}
	public void cancelAll(){
		http.cancelAll();
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.listview_bus_station_item, parent, false);
			TextView tvLineName = (TextView) convertView.findViewById(R.id.tvLineName);
			TextView tvStation = (TextView) convertView.findViewById(R.id.tvStation);
			
			TextView tvReachTime = (TextView) convertView.findViewById(R.id.tvReachTime);
			ViewHolder holder = new ViewHolder();
			holder.setTvLineName(tvLineName).setTvReachTime(tvReachTime)
					.setTvStation(tvStation);
			// 将view与viewholder绑定在一起
			convertView.setTag(holder);
			// Attached once per inflated row; the line it opens is found through the position tag
			// that is reset on every bind.
			convertView.setOnClickListener(new StartLineDetailActivity());
		}

		// 获取当前的对象
		StationLineItem item = getItem(position);

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Lets a pending reply tell whether this row still shows its item.
		holder.getTvReachTime().setTag(item);

		holder.getTvLineName().setText(item.getLineName());
		// StartLineDetailActivity reads this position on click, so it must be updated on every
		// bind, not only when the row is inflated.
		holder.getTvLineName().setTag(position);
		String startEndStation = String.format("%s - %s",
				item.getStartStation(), item.getEndStation());
		holder.getTvStation().setText(startEndStation);

		// 如果有到站时间直接复用
		if (TextUtils.isEmpty(item.getReachTime())) {
			getMinReachTime(position, item.getLineName(), item.getDirection(), holder,item);
		} else {
			holder.getTvReachTime().setText(item.getReachTime());
		}
		
		return convertView;
	}

	private void getMinReachTime(final int position, String lineName, int direction,
			final ViewHolder holder, final StationLineItem item) {
			String loadingHard=context.getString(R.string.wait_bus);
			// Writing the placeholder into the item first makes its reach time non-empty, so a
			// rebind while the reply is pending shows the placeholder instead of sending a second
			// request.
			item.setReachTime(loadingHard);
			holder.getTvReachTime().setText(loadingHard);
			
			http.GetHuiZhouBusMinReachtime(cityName, item.getLineId(), stationName, item.getOrder(), new BusMinReachtimeListener(holder,item));
	}

	class BusMinReachtimeListener implements DataListener<List<BusMinReachtime>>{
		
		ViewHolder holder;
		StationLineItem item;
		public BusMinReachtimeListener(ViewHolder holder,StationLineItem item) {
			this.holder = holder;
			this.item = item;
		}

		private void showReachTime(String text) {
			// Compared by identity with the item tagged in getView. If the row has since been
			// bound to another item, only the item's cached text changes.
			if (holder.getTvReachTime().getTag() == item) {
				holder.getTvReachTime().setText(text);
			}
		}

		@Override
		public void onSuccess(List<BusMinReachtime> data) {
			// Only the first entry is used. A station count above zero yields a parsed arrival
			// text, while zero, a negative count, an empty list or null all fall back to the
			// waiting text.
			if (data != null && !data.isEmpty()) {
				BusMinReachtime MinReach = data.get(0);
				int stationNum = MinReach.getStaNum();
				if (stationNum > 0) {
					String timeCost = ParserUtil
							.parseReachtimeInfo(String.valueOf(stationNum),
									MinReach.getTimeCost());
					String arrivingInfo = ParserUtil.parseArrivingInfo(
							stationNum, MinReach.getBusId(), timeCost,
							stationName);
					item.setReachTime(arrivingInfo);
					showReachTime(arrivingInfo);
				} else {
					item.setReachTime("等待发车...");
					showReachTime("等待发车...");
				}
			} else {
				item.setReachTime("等待发车...");
				showReachTime("等待发车...");
			}
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			if (2 == errorNo) {
				item.setReachTime("加载中...");
				showReachTime("加载中...");
			}
			if (1 == errorNo) {
				item.setReachTime("等待发车...");
				showReachTime("等待发车...");
			}
			if (3 == errorNo) {
				item.setReachTime("车辆已过站");
				showReachTime("车辆已过站");
			}
			if (4 == errorNo) {
				item.setReachTime("等待发车...");
				showReachTime("等待发车...");
			}
		}
		
	}
	private class ViewHolder {
		private TextView tvLineName;
		private TextView tvStation;
		private TextView tvReachTime;

		public TextView getTvLineName() {
			return tvLineName;
		}

		public ViewHolder setTvLineName(TextView tvLineName) {
			this.tvLineName = tvLineName;
			return this;
		}

		public TextView getTvStation() {
			return tvStation;
		}

		public ViewHolder setTvStation(TextView tvStation) {
			this.tvStation = tvStation;
			return this;
		}

		public TextView getTvReachTime() {
			return tvReachTime;
		}

		public ViewHolder setTvReachTime(TextView tvReachTime) {
			this.tvReachTime = tvReachTime;
			return this;
		}
	}

	private class StartLineDetailActivity implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			int position = (Integer)holder.getTvLineName().getTag();

			// The launch below casts context to Activity, so the adapter must be built with an
			// Activity. The request code is 0.
			Intent intent = LineDetailActivity_.intent(context).get();

			StationLineItem stationLineItem = StationLineAdapter.this
					.getItem(position);
			
			intent.putExtra("lineId", stationLineItem.getLineId());
			intent.putExtra("cityName", cityName);
			intent.putExtra("waitingStation", stationName);
			intent.putExtra("lineName", stationLineItem.getLineName());
			intent.putExtra("Order", stationLineItem.getOrder());
			intent.putExtra("cityId", cityId);
			((Activity) context)
					.startActivityForResult(intent, 0);
		}

	}
}
