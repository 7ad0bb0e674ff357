/*
 * Shows a grid of checkboxes, one per VoiceDotItem, each checked to match its item's selected
 * flag, and setCount rebuilds the list with fresh items.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.VoiceDotItem;

public class VoiceDotAdapter extends BaseArrayAdapter<VoiceDotItem> {

	/**
	 * Clears the adapter and then adds count new items, so setCount(3) always yields three fresh
	 * items and a count of zero or less leaves it empty. It returns this for chaining.
	 */
	public VoiceDotAdapter setCount(int count) {
		clear();
		for (int index = 0; index < count; index++) {
			VoiceDotItem dotItem = new VoiceDotItem();
			add(dotItem);
		}
		return this;
	}

	public VoiceDotAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox ckbDot = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.gridview_voice_dot_item, parent, false);
			ckbDot = (CheckBox) convertView.findViewById(R.id.ckbDot);
			convertView.setTag(ckbDot);
		}
		ckbDot = (CheckBox) convertView.getTag();
		ckbDot.setChecked(getItem(position).isSelected());
		return convertView;
	}

}
