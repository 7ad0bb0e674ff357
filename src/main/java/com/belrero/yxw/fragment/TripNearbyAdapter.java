/*
 * Binds a list of nearby stops to rows that show the stop name, how many routes pass it and its
 * distance in metres, and opens the station screen when a row is tapped. getView reuses row views
 * through a holder that stores the row's current position. The shared click listener reads that
 * position back to pick the stop. The city given at construction is sent with every screen it
 * launches.
 */
package com.belrero.yxw.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yxw.BusStationActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.entity.NearStations;
import com.belrero.yxw.fragment.entity.NearStations.NearbyBus;

import java.util.List;

public class TripNearbyAdapter extends BaseAdapter {
	int i = 0;

	private LayoutInflater inflater;
	private List<NearbyBus> data;
	private Context context;
	private SwitchCityList city;

	public TripNearbyAdapter(Context context, List<NearbyBus> data,SwitchCityList city) {
		this.data = data;
		this.context = context;
		this.city=city;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the backing list by reference, so later changes the caller makes to that same list
	 * appear at the next redraw.
	 */
	public void setData(List<NearbyBus> list){
		this.data=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder h = null;
		if (convertView == null) {
			h = new ViewHoder();
			convertView = inflater.inflate(R.layout.lsv_bus_nearby_suo, parent,
					false);
			h.te1 = (TextView) convertView.findViewById(R.id.name);
			h.te2 = (TextView) convertView.findViewById(R.id.textView2);
			h.te3 = (TextView) convertView.findViewById(R.id.textView3);
			// The listener is attached only when a row is first inflated; recycled rows keep it
			// and depend on the tag refreshed below.
			convertView.setTag(h);
			convertView.setOnClickListener(new BusStationItemClick());
		} else {
			h = (ViewHoder) convertView.getTag();
		}
		
		// Must be refreshed on every bind: a view recycled from position 3 to position 10 gets tag
		// 10, so a click reads data.get(10) and not the old row.
		h.tag=position;
		NearStations.NearbyBus bu = data.get(position);
		h.te1.setText(bu.getPoiname());
		h.te2.setText("途径 " + bu.getLineCount() + " 条路线");
		h.te3.setText(bu.getDis() + "米");

		return convertView;
	}

	static class ViewHoder{
		int tag;
		TextView te1;
		TextView te2;
		TextView te3;
	}

	class BusStationItemClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			
				try {
					ViewHoder h=(ViewHoder) v.getTag();
					NearbyBus bu = data.get(h.tag);
					startBusStationActivity(city.getCity_name(),bu.getId(), bu.getPoiname());
				} catch (Exception e) {
					LogUtils.i("TripNearBy---"+e.toString());
				}
		}

	}


	/**
	 * Sends the city name, station id and station name as separate extras, plus the whole city
	 * object under "city".
	 */
	private void startBusStationActivity(String cityname,String stationId, String stationName) {
		Intent intent = BusStationActivity_.intent(context).get();
		intent.putExtra("cityName", cityname);
		intent.putExtra("stationId", stationId);
		intent.putExtra("stationName", stationName);
		intent.putExtra("city", city);
		context.startActivity(intent);
	}

}
