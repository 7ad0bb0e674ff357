/*
 * List adapter for nearby bus stops: each row shows the stop name, how many routes pass it and its
 * distance in metres. Tapping a row's clickable area opens BusStationActivity_ for that stop,
 * carrying the city name, the station id and name, and the city object given to the constructor.
 * The list and city are held by reference and read again on every bind and click.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yxw.BusStationActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.BusNearby;
import com.belrero.yxw.bean.SwitchCityList;

import java.util.List;

/**
 * 附近的车辆信息公布牌
 * 
 */
public class NearbyBusAdapter extends BaseAdapter {

	private List<BusNearby> list;
	private Context context;
	public static boolean isFromBusTransfer = false;
	public static final int REQUEST_NEARBY = 0x01;

	/**
	 * Used twice: its city name goes into the "cityName" extra, and the whole object goes into the
	 * "city" extra.
	 */
	private SwitchCityList city;

	public NearbyBusAdapter(Context context, List<BusNearby> list,
			SwitchCityList city) {
		super();
		this.context = context;
		this.list = list;
		this.city = city;
	}

	@Override
	public int getCount() {
		// Row count comes straight from the list, so the list must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder vh;
		// A holder is built only when a new row is inflated; recycled rows reuse the one stored in
		// their tag.
		if (convertView == null) {
			vh = new ViewHoder();
			convertView = View.inflate(context, R.layout.lsv_bus_nearby_suo,
					null);
			vh.te1 = (TextView) convertView.findViewById(R.id.name);
			vh.te2 = (TextView) convertView.findViewById(R.id.textView2);
			vh.te3 = (TextView) convertView.findViewById(R.id.textView3);
			convertView.setTag(vh);
		} else {
			vh = (ViewHoder) convertView.getTag();
		}
		BusNearby busNearby = list.get(position);
		vh.te1.setText(busNearby.getPoiname());
		// The route count is joined into the sentence, so a value of 3 displays as "途径 3 条路线".
		vh.te2.setText("途径 " + busNearby.getLuxian() + " 条路线");
		vh.te3.setText(busNearby.getDis() + "米");

		// A new listener is set on every bind, replacing the one left on a recycled row, so a tap
		// always refers to the position shown now.
		View coclie = convertView.findViewById(R.id.itemcoclie);
		coclie.setOnClickListener(new ItemClick(position));
		return convertView;
	}

	class ViewHoder {
		TextView te1;
		TextView te2;
		TextView te3;
	}

	/**
	 * The extra keys here must match the ones BusStationActivity_ reads.
	 */
	private void startBusStationActivity(String cityname, String stationId,
			String stationName) {
		BusStationActivity_.IntentBuilder_ intentBuilder = BusStationActivity_
				.intent(context);
		Intent intent = intentBuilder.get();
		intent.putExtra("cityName", cityname);
		intent.putExtra("stationId", stationId);
		intent.putExtra("stationName", stationName);
		intent.putExtra("city", city);
		context.startActivity(intent);
	}

	private class ItemClick implements View.OnClickListener {

		private int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The item is looked up in the list at tap time rather than when the row was bound.
			BusNearby concernedBusLine = list.get(position);
			startBusStationActivity(city.getCity_name(),
					concernedBusLine.getStationId(),
					concernedBusLine.getPoiname());
		}

	}
}
