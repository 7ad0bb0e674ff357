/*
 * Shows the stations of BusOnlineSDKEnv.sCurrentBusLine as a numbered list, so that line must be
 * set before this screen starts. onCreate copies its stations into the inner adapter. Half a
 * second later it scrolls the station whose id matches BusOnlineSDKEnv.sCurrentStationRef toward
 * mid-screen, and the adapter paints that same station red. onItemClick refuses the last station
 * and otherwise hands the tapped one back.
 */
package com.quavivio.app.bus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.bus.BusOnlineSDKEnv;
import com.quavivio.app.bus.R;
import com.quavivio.app.bus.bean.BusStation;

import java.util.ArrayList;

/**
 * Lists the stations of BusOnlineSDKEnv.sCurrentBusLine. Picking one returns it with RESULT_OK
 * under the extra "com.quavivio.app.bus.STATION". The back button finishes without a result.
 */
public class IntelligentBusStationListActivity extends ExActivity implements AdapterView.OnItemClickListener{
	
	private TextView titleTv;
	private BusStationListAdapter mAdapter;
	private Button leftBtn;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_query_result);
		mAdapter = new BusStationListAdapter(this);
		
		leftBtn = (Button)findViewById(R.id.left_button);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leftBtn.setVisibility(View.VISIBLE);
		titleTv = (TextView)findViewById(R.id.titleTv);
		titleTv.setText("候车站点");
		listView = (ListView)findViewById(R.id.list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		
		mAdapter.setDataSet(BusOnlineSDKEnv.sCurrentBusLine.station);
		
		//自动定位
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The 500 ms delay lets the list lay out first, because before layout the first
				// and last visible positions do not describe rows on screen. A null
				// sCurrentStationRef throws on the first comparison and is caught, which leaves
				// the list unscrolled.
				try {
					int count = BusOnlineSDKEnv.sCurrentBusLine.station.size();
					
					for (int i = 0; i < count; i++) {
						if (BusOnlineSDKEnv.sCurrentBusLine.station.get(i).id.equals(BusOnlineSDKEnv.sCurrentStationRef.id)) {
							// The offset is half the visible rows. With rows 0 to 9 shown, (9-0)/2
							// = 4, so station 12 becomes setSelection(8) and sits five rows down.
							int offset = (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition())/2;
							listView.setSelection(i-offset);
							break;
						}
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//选择最后一个站（终点站）的时候弹一下提示
		if (position == BusOnlineSDKEnv.sCurrentBusLine.station.size() - 1) {
			// The last station ends the line, so picking it only shows a toast and the screen
			// stays open.
			Toast.makeText(this, "不能选择终点站乘车", Toast.LENGTH_SHORT).show();
		}else{
			Intent data = new Intent();
			// Positions in the list match the shared station list, because the adapter holds a
			// copy of it in the same order.
			data.putExtra("com.quavivio.app.bus.STATION", BusOnlineSDKEnv.sCurrentBusLine.station.get(position));
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	public class BusStationListAdapter extends BaseAdapter {
		private ArrayList<BusStation> lines;
		private Context context;
		
		public BusStationListAdapter(Context context) {
			this.context = context;
			lines = new ArrayList<BusStation>();
		}
		
		public void setDataSet(ArrayList<BusStation> lines) {
			this.lines.clear();
			this.lines.addAll(lines);
			this.notifyDataSetChanged();
		}
		
		public void clear() {
			lines.clear();
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return lines.size();
		}

		@Override
		public Object getItem(int position) {
			return lines.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) 
				convertView = LayoutInflater.from(context).inflate(R.layout.bus_line_item, null);
			
			TextView lineNameTv = (TextView)convertView.findViewById(R.id.text1);
			// The last row drops its compound drawables and their padding, so the terminus is
			// drawn as text only.
			if (position == lines.size() - 1) {
				lineNameTv.setCompoundDrawablePadding(0);
				lineNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			
			// When there is no current station, the text colour is left as the recycled view had
			// it. Otherwise the matching station is opaque red and every other row is black.
			if (BusOnlineSDKEnv.sCurrentStationRef != null) { //改变靠近用户当前位置最近的一个站点
				if (lines.get(position).id.equals(BusOnlineSDKEnv.sCurrentStationRef.id))
					lineNameTv.setTextColor(0xffff0000);
				else
					lineNameTv.setTextColor(0xff000000);
			}
			// Labels are 1-based: position 0 named "X" shows "1.X".
			lineNameTv.setText(new StringBuilder().append(position + 1).append(".").append(lines.get(position).name).toString());
			return convertView;
		}
	}
}
