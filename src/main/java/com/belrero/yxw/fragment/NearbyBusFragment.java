/*
 * Shows up to three nearby bus stations that arrive in a "MY_LOCATION" broadcast, and opens either
 * a station screen or a full list screen. A receiver registered in onCreate and unregistered in
 * onDestroy replaces the list and city fields, switches between the data view and the empty view,
 * and tells the adapter to redraw. The adapter rows, the row click handler and the "more" click
 * handler all read the list and city fields that the receiver last stored.
 */
package com.belrero.yxw.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yxw.BusNearbyDetails;
import com.belrero.yxw.BusStationActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.BusNearby;
import com.belrero.yxw.bean.SwitchCityList;

import java.util.ArrayList;

public class NearbyBusFragment extends Fragment {
	private ArrayList<BusNearby> list = new ArrayList<BusNearby>();
	private MyAdapter adapter;
	private ListView lsv;
	int[] xianli = new int[3];
	private RelativeLayout meiyou;
	private View LL_Data;
	private SwitchCityList city;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered in onCreate so that it matches the unregister in onDestroy
		// and spans the whole fragment lifetime, not just the view's.
		myreceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("MY_LOCATION");

		getActivity().registerReceiver(myreceiver, filter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby_bus, container,
				false);
		// The root width is the display width minus 40 pixels, so a 1080-pixel display gives a
		// 1040-pixel fragment.
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth() - 40;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		view.setLayoutParams(params);
		lsv = (ListView) view.findViewById(R.id.listView1);
		TextView gengduo = (TextView) view.findViewById(R.id.textView1);
		meiyou = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		// The data view shows and the empty view hides until the first broadcast decides which one
		// applies.
		meiyou.setVisibility(View.GONE);
		LL_Data = view.findViewById(R.id.LL_Data);
		LL_Data.setVisibility(View.VISIBLE);

		adapter = new MyAdapter();
		lsv.setAdapter(adapter);

		gengduo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The details screen gets the whole list, not only the three rows shown here,
				// along with the city.
				Intent in = new Intent(getActivity(), BusNearbyDetails.class);
				in.putExtra("city", city);
				in.putParcelableArrayListExtra("list", list);
				startActivity(in);
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(myreceiver);
	}

	class MyAdapter extends BaseAdapter {

		// Shows at most three nearby stations
		@Override
		public int getCount() {
			return list.size() < 3 ? list.size() : 3;
		}

		@Override
		public Object getItem(int position) {
			// Positions come from getCount, so they stay below both three and the list size.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The row position is captured when the row is bound, and the station is looked up in
		 * whatever list holds at tap time.
		 */
		private class ItemClick implements View.OnClickListener {

			private int position;

			public ItemClick(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				BusNearby concernedBusLine = list.get(position);
				startBusStationActivity(city.getCity_name(),
						concernedBusLine.getStationId(),
						concernedBusLine.getPoiname());
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and does not reuse convertView.
			View view = View.inflate(getActivity(),
					R.layout.lsv_nearbybus_item, null);
			TextView te1 = (TextView) view.findViewById(R.id.textView1);
			TextView te2 = (TextView) view.findViewById(R.id.textView2);
			TextView te3 = (TextView) view.findViewById(R.id.textView3);
			BusNearby ne = list.get(position);
			te1.setText(ne.getPoiname());
			// The second line shows the route count from getLuxian, and the third shows the
			// distance with a metre suffix.
			te2.setText("途径 " + ne.getLuxian() + " 条路线");
			te3.setText(ne.getDis() + "米");
			view.findViewById(R.id.itemcoclie).setOnClickListener(
					new ItemClick(position));
			return view;
		}
	}

	private MyReceiver myreceiver;

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("MY_LOCATION")) {
				if (list != null) {
					list.clear();
				}
				// The list field now points at the intent's list, and if that extra is absent it
				// becomes null and the visibility switch below is skipped.
				list = intent.getParcelableArrayListExtra("list");
				city = (SwitchCityList) intent.getSerializableExtra("city");
				if (list != null) {
					// An empty list hides LL_Data and shows meiyou, and a non-empty list does the
					// reverse.
					if (list.isEmpty()) {
						LL_Data.setVisibility(View.GONE);
						meiyou.setVisibility(View.VISIBLE);
					} else {
						LL_Data.setVisibility(View.VISIBLE);
						meiyou.setVisibility(View.GONE);
					}

				}
				// The adapter is notified even when the list came back null.
				adapter.notifyDataSetChanged();
			}
		}

	}

	private void startBusStationActivity(String cityname, String stationId,
			String stationName) {
		// The intent comes from the BusStationActivity_ builder, and the extras carry the city
		// name, the station id and name, and the city object itself.
		Intent intent = BusStationActivity_.intent(this).get();
		intent.putExtra("cityName", cityname);
		intent.putExtra("stationId", stationId);
		intent.putExtra("stationName", stationName);
		intent.putExtra("city", city);
		startActivity(intent);
	}

}
