/*
 * Lists the stations of a bus route from string maps keyed "station", "distance", "carcount" and
 * "mindistance". getView inflates busroute_row only when no view is recycled, and initeHolder
 * caches its views in a BusRouteHolder tag. setHolder then rebinds them for each position. Live
 * vehicle markers and counts are filled only when the adapter was built in dynamic mode.
 */
package com.belrero.yxw.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.widget.ViewHolder;

import java.util.List;
import java.util.Map;

public class BusrouteAdapter extends BaseAdapter{
	Context c;
	List<Map<String, String>> dataList;
	boolean isDynamicBus = false;
	/**
	 * Rows are read as Map<String, String>, so every value the rows use must be a String.
	 */
	public BusrouteAdapter(Context context, List<? extends Map<String, ?>> data, boolean isDBus) {
		c = context;
		dataList = (List<Map<String, String>>) data;
		isDynamicBus = isDBus;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusRouteHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(c).inflate(R.layout.busroute_row, null);
			holder = new BusRouteHolder();
			initeHolder(holder, convertView);
		} else {
			holder = (BusRouteHolder) convertView.getTag();
		}
		setHolder(holder, convertView, position);
		return convertView;
	}
	
	private void initeHolder(BusRouteHolder holder, View v) {
		holder.tvStation = (TextView) v.findViewById(R.id.tvStation);
		holder.tvMiles = (TextView) v.findViewById(R.id.tvMiles);
		holder.imgBus1 = (ImageView) v.findViewById(R.id.imgBus1);
		holder.rlMiddle = (RelativeLayout) v.findViewById(R.id.rlMiddle);
		holder.tvDistance = (TextView) v.findViewById(R.id.tvDistance);
		holder.tvCarcount = (TextView) v.findViewById(R.id.tvCarCount);
		holder.imgBus2 = (ImageView) v.findViewById(R.id.imgBus2);
		v.setTag(holder);
	}
	
	private void setHolder(BusRouteHolder holder, View v, int position) {
		if(holder != null) {
			holder.tvStation.setText(dataList.get(position).get("station"));
			holder.tvDistance.setText(dataList.get(position).get("distance"));
			
			// Visibility is reset on every bind because a recycled row may still carry the
			// previous station's markers.
			holder.tvStation.setVisibility(View.VISIBLE);
			holder.tvDistance.setVisibility(View.VISIBLE);
			holder.tvMiles.setVisibility(View.VISIBLE);
			holder.tvCarcount.setVisibility(View.VISIBLE);
			holder.imgBus1.setVisibility(View.INVISIBLE);
			holder.imgBus2.setVisibility(View.INVISIBLE);
			
			// In dynamic mode, "carcount" and any non-null "mindistance" other than "null" must
			// parse as integers.
			if (isDynamicBus){
				//前方站多少辆车
				if (Integer.valueOf(dataList.get(position).get("carcount"))>0){
					holder.imgBus2.setVisibility(View.VISIBLE);
					holder.tvCarcount.setText(dataList.get(position).get("carcount"));
				}
				else
				{
					holder.imgBus2.setVisibility(View.INVISIBLE);
					holder.tvCarcount.setText("");					
				}
				
				//本站多少距离
				if(dataList.get(position).get("mindistance")==null || dataList.get(position).get("mindistance").equals("null")){
					// Here "mindistance" is absent or the text "null", so no bus is shown or
					// counted for this station.
					holder.imgBus1.setVisibility(View.INVISIBLE);
					holder.tvMiles.setText("");
				}
				else{
					// A "mindistance" of 0 shows imgBus1 at this station. A value such as 350
					// hides it and shows "距本站350米" (350 metres to this station).
					if (Integer.valueOf(dataList.get(position).get("mindistance"))==0){
						holder.imgBus1.setVisibility(View.VISIBLE);
						holder.tvMiles.setText("");
					}
					else
					{
						holder.imgBus1.setVisibility(View.INVISIBLE);
						holder.tvMiles.setText("距本站"+dataList.get(position).get("mindistance")+"米");
					}
				}
			}
			
			// Only row 0 drops the middle strip with GONE, which also removes the space it takes.
			// Every later row shows the strip.
			if (position == 0)
				holder.rlMiddle.setVisibility(View.GONE);
			else
				holder.rlMiddle.setVisibility(View.VISIBLE);
		}
		return;
	}

	@Override
	public int getCount() {
		return dataList.size();

	}

	@Override
	public Object getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Per-row view cache kept in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private static class BusRouteHolder extends ViewHolder{
		TextView tvStation;
		TextView tvMiles;
		ImageView imgBus1;
		ImageView imgBus2;
		RelativeLayout rlMiddle;
		TextView tvDistance;
		TextView tvCarcount;
	}
}
