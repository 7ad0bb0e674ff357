/*
 * Binds a list of CompositeSpeedRoadSec road sections to rows of R.layout.item_highway_speedroad,
 * showing the name, description, number, a status icon and an event marker. The count, the items
 * and the row contents all come from the dataList passed last to the constructor, not from
 * SimpleAdapter's map data.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.entity.CompositeSpeedRoadSec;

import java.util.List;
import java.util.Map;

public class RoadListAdapter extends SimpleAdapter {
	private List<CompositeSpeedRoadSec> roadList;
	private Context mContext;
	private LayoutInflater inflater;

	public RoadListAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, List<CompositeSpeedRoadSec> dataList) {
		// The map list is ignored: null goes to SimpleAdapter, and the overridden methods serve
		// every row from roadList instead.
		super(context, null, resource, from, to);
		mContext = context;
		roadList = dataList;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		// A null roadList counts as an empty list, so getView is never asked for a row.
		if (roadList == null)
			return 0;
		return roadList.size();
	}

	public Object getItem(int position) {
		if (roadList == null)
			return null;
		return roadList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompositeSpeedRoadSec road = roadList.get(position);
		// A fresh row is inflated on every call, so convertView is never reused and a new holder
		// is built each time.
		convertView = inflater.inflate(R.layout.item_highway_speedroad, null);
		ViewHodler holder = new ViewHodler();
		holder.tvRoads = (TextView) convertView.findViewById(R.id.tvRoads);
		holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
		holder.imgRoadStatus = (ImageView) convertView
				.findViewById(R.id.imgRoadStatus);
		holder.imgEvent = (ImageView) convertView.findViewById(R.id.imgEvent);
		holder.tvNewRoadName = (TextView) convertView
				.findViewById(R.id.tvNewRoadName);
		convertView.setTag(holder);

		holder.tvNewRoadName.setText(road.get_roadNameField());
		holder.tvDes.setText(road.get_roadDescField());
		holder.tvRoads.setText(road.get_roadNumberField());
		// Status values 1 and 2 both show ic_hm and 3 shows ic_ct. Any other value, including 0,
		// shows ic_yd.
		if (road.get_roStatusField() == 1) {
			holder.imgRoadStatus.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_hm));
		} else if (road.get_roStatusField() == 2) {
			holder.imgRoadStatus.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_hm));
		} else if (road.get_roStatusField() == 3) {
			holder.imgRoadStatus.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_ct));
		} else {
			holder.imgRoadStatus.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_yd));
		}
		// The event icon shows only for a positive count. Zero or less hides it with GONE, so it
		// takes no space.
		if (road.get_eventCount() > 0) {
			holder.imgEvent.setVisibility(View.VISIBLE);
		} else {
			holder.imgEvent.setVisibility(View.GONE);
		}
		// This replaces the holder set above, so the row's tag ends up holding the road object.
		convertView.setTag(road);
		return convertView;
	}

	private class ViewHodler {
		public TextView tvRoads, tvDes, tvNewRoadName;
		public ImageView imgRoadStatus, imgEvent;
	}
}
