package com.belrero.yxw.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.belrero.yxw.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of choices as radio buttons (text under "ItemImage", pre-checked when "check" is "1").
 * Checking one writes its text on the button and closes the dialog.
 */
public class GridviewAdapter extends BaseAdapter {
	private final ArrayList<HashMap<String, Object>> list;
	private final LayoutInflater inflater;
	private final Button button;
	private final Dialog dialog;

	public GridviewAdapter(Context context, ArrayList<HashMap<String, Object>> list, Button button, Dialog dialog) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.button = button;
		this.dialog = dialog;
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
		View view = inflater.inflate(R.layout.item_highwayinfo_city, parent, false);
		final HashMap<String, Object> map = list.get(position);
		RadioButton rb = (RadioButton) view.findViewById(R.id.rbcity);
		rb.setText(String.valueOf(map.get("ItemImage")));
		rb.setChecked("1".equals(map.get("check")));
		rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				button.setText(String.valueOf(map.get("ItemImage")));
				dialog.dismiss();
			}
		});
		return view;
	}
}
