/*
 * Feeds a grid with camera tiles. Each position creates a fresh CctvGalleryView from parallel URL
 * and name lists. No layout params are set, so the grid's own defaults size each tile.
 */
package com.belrero.yxw.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrero.yxw.widget.CctvGalleryView;

import java.util.ArrayList;

public class CctvGridViewAdapter extends BaseAdapter {
	private ArrayList<String> roadUrlList;
	private ArrayList<String> roadNameList;
	private Context mContext;

	public CctvGridViewAdapter(ArrayList<String> roadUrlList,ArrayList<String> roadNameList, Context mContext) {
		this.roadUrlList = roadUrlList;
		this.roadNameList = roadNameList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The count comes from the URL list, so the name list needs at least as many entries.
		return roadUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		       
		CctvGalleryView view = new CctvGalleryView(mContext, roadUrlList.get(position),roadNameList.get(position));
		
		return view;
	}
}
