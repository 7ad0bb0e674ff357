package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrero.yxw.widget.SimplePicItemView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gallery of picture thumbnails: one SimplePicItemView per map with the keys "Name", "FullPath"
 * and "SimplePath".
 */
public class ImageAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	public ImageAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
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
		HashMap<String, String> map = list.get(position);
		return new SimplePicItemView(context, String.valueOf(position), map.get("Name"),
				map.get("FullPath"), map.get("SimplePath"), null);
	}
}
