package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.ModelChar;

import java.util.List;

/**
 * The letter index beside the road list: one TextView per letter, the selected one in orange.
 */
public class AdapterChar extends BaseAdapter {
	private final Context context;
	private final List<ModelChar> chars;

	public AdapterChar(Context context, List<ModelChar> chars) {
		this.context = context;
		this.chars = chars;
	}

	@Override
	public int getCount() {
		return chars.size();
	}

	@Override
	public Object getItem(int position) {
		return chars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(chars.get(position).getName());
		tv.setTextColor(context.getResources().getColor(chars.get(position).isSelected() ? R.color.orange : R.color.black));
		return tv;
	}
}
