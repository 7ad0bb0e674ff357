/*
 * Shows hot cities as grid cells from grid_hot_city and handles a tap on each cell. A tap on a
 * city other than cityName starts BusTripActivity with the tapped SwitchCityList, then finishes
 * every activity in the application's list. A tap on the current city hands control back to the
 * host through BusIntent, so the context must be a MultiCitySwitchActivtiy.
 */
package com.belrero.yxw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yxw.MultiCitySwitchActivtiy;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.activity.BusTripActivity;
import com.belrero.yxw.widget.App;

import java.util.List;

public class HotCityGridAdapter extends BaseAdapter{

	private List<SwitchCityList> list;	
	private String cityName;
	private Context context;
	private LayoutInflater inflater;
	private SharedPreferences Storagepinning;
	
	public HotCityGridAdapter(Context context,List<SwitchCityList> list, String cityName) {
		super();
		this.list = list;
		this.cityName = cityName;
		this.context = context;
		inflater = LayoutInflater.from(context);
		Storagepinning = App.getStoragepinning();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if(convertView == null)
		{
			holder = new ViewHoder();
			// Inflated with no parent, so the layout params on the item's root are not applied.
			convertView = inflater.inflate(R.layout.grid_hot_city, null);
			holder.hotCity = (TextView) convertView.findViewById(R.id.hotcity);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHoder) convertView.getTag();
		}
		SwitchCityList hash = list.get(position);
		// A new listener is attached on every bind, so a recycled cell always opens the city it
		// currently shows.
		convertView.setOnClickListener(new ItemOnClickListener(hash));
		holder.hotCity.setText(hash.getCity_name());
		
		return convertView;
	}
	
	class ViewHoder
	{
		TextView hotCity;
	}
	
	class ItemOnClickListener implements View.OnClickListener
	{
		SwitchCityList swit;
		
		public ItemOnClickListener(SwitchCityList swit) {
			super();
			this.swit = swit;
		}

		@Override
		public void onClick(View v) {
			TextView tv_name = (TextView) v.findViewById(R.id.hotcity);
			String city = tv_name.getText().toString();
			// The comparison uses the displayed name, not the item; cityName must be non-null or
			// this throws.
			if(!cityName.equals(city))
			{
				Intent in = new Intent(context, BusTripActivity.class);
				in.putExtra("city", swit);
				context.startActivity(in);
				// This local list shadows the adapter's own list field. It is cleared after the
				// loop so the finished activities are no longer held.
				List<Activity> list = App.getInstance().getListActivity();
				for(int i=0; i<list.size();i++){
					list.get(i).finish();
				}
				list.clear();
			}else{
				((MultiCitySwitchActivtiy)context).BusIntent();
			}
		}
		
	}
}
