/*
 * Lists switchable cities with A–Z letter headers and a name search. A section index maps letters
 * A–Z to 0–25 and any other first letter to 26. convert shows a header only on the first row of
 * each letter. queryData points mDatas at a filtered list and resetData points it back at the full
 * list. Tapping a row either opens BusTripActivity for a different city and finishes every
 * activity in App's list, or calls BusIntent on MultiCitySwitchActivtiy when the city is the
 * current one.
 */
package com.belrero.yxw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belrero.yxw.MultiCitySwitchActivtiy;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.activity.BusTripActivity;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends CommonAdapter<SwitchCityList> implements
		SectionIndexer {

	private List<SwitchCityList> queryData;// 搜索结果
	private List<SwitchCityList> allData;// 源结果
    private String  cityName;
    private SharedPreferences Storagepinning;
	public CityListAdapter(Context context, List<SwitchCityList> mDatas,String cityName,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.allData = mDatas;
		this.cityName=cityName;
		queryData = new ArrayList<SwitchCityList>();
		Storagepinning = App.getStoragepinning();
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// 获取该字母首字符第一次出现的位置
		char c = (char) (section + 'A');
		for (int i = 0; i < getCount(); i++) {
			char name = mDatas.get(i).getFirstLetter();
			if (name == c) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// 获得该item的的第一个字母，然后转化为ASCII，然后再换算成标示字母表的索引。
		char name = mDatas.get(position).getFirstLetter();
		// For example 'B' gives 1, while '#' or a lowercase letter gives 26.
		return ((name >= 'A') && (name <= 'Z')) ? (name - 'A') : 26;
	}

	@Override
	public void convert(ViewHolder holder, SwitchCityList item, int position) {
		holder.getConvertView().setOnClickListener(
				new ItemOnClickListener(item));

		TextView tv_name = holder.getView(R.id.name);
		TextView tv_zimu = holder.getView(R.id.zimu);

		// Section 26 maps back to '[' in getPositionForSection, which no first letter matches, so
		// -1 comes back. A first row starting with '#' therefore gets the "#" header. A later row
		// with a non-letter gets no header, since -1 never equals its position.
		if (position == 0
				&& getPositionForSection(getSectionForPosition(position)) == -1) {
			tv_zimu.setVisibility(View.VISIBLE);
			tv_zimu.setText("#");
		} else {
			if (position == getPositionForSection(getSectionForPosition(position))) {
				tv_zimu.setVisibility(View.VISIBLE);
				char name = (char) (getSectionForPosition(position) + 'A');
				if (name >= 'A' && name <= 'Z') {
					tv_zimu.setText(String.valueOf(name));
				}
			} else {
				tv_zimu.setVisibility(View.GONE);
			}
		}
		tv_name.setText(item.getCity_name());
	}


	class ItemOnClickListener implements View.OnClickListener {
		SwitchCityList swit;

		public ItemOnClickListener(SwitchCityList swit) {
			this.swit = swit;
		}

		@Override
		public void onClick(View v) {
			TextView tv_name = (TextView) v.findViewById(R.id.name);
			String city = tv_name.getText().toString();
			
			// Compares the name shown in the tapped row with the cityName given at construction.
			if(!(cityName.equals(city))){
			 Intent in = new Intent(mContext,BusTripActivity.class);
			 in.putExtra("city", swit);
			 mContext.startActivity(in);
				// After BusTripActivity starts, every activity App tracks is finished and the list
				// emptied, so back navigation does not return to them.
				List<Activity> list = App.getInstance().getListActivity();
				for (int i = 0; i < list.size(); i++) {
					Activity a = list.get(i);
					a.finish();
				}
				list.clear();
			}else{
				((MultiCitySwitchActivtiy) mContext).BusIntent();
			}
		}

	}

	/**
	 * @param query
	 */
	public void queryData(String query) {
		// Matching is a case-sensitive substring test that skips empty names, and an empty query
		// matches every named city. The same queryData list is cleared and refilled on each search
		// while mDatas points at it.
		queryData.clear();
		for (SwitchCityList bp : allData) {
			String name = bp.getCity_name();
			if (!TextUtils.isEmpty(name) && name.contains(query)) {
				queryData.add(bp);
			}
		}
		mDatas = queryData;
		notifyDataSetChanged();
	}

	/**
	 * 重新设置数据源
	 */
	public void resetData() {
		// Restores the full list that queryData filters from.
		mDatas = allData;
		notifyDataSetChanged();
	}

}
