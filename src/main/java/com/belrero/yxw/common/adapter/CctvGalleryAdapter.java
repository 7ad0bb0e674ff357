/*
 * Feeds a Gallery with camera tiles. Each position builds a new CctvGalleryView from the matching
 * entries of two parallel lists, road URL and road name, sized 150 by 150 pixels.
 */
package com.belrero.yxw.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.belrero.yxw.widget.CctvGalleryView;

import java.util.ArrayList;

public class CctvGalleryAdapter extends BaseAdapter {
	private ArrayList<String> roadUrlList;
	private ArrayList<String> roadNameList;
	private Context mContext;

	public CctvGalleryAdapter(ArrayList<String> roadUrlList,ArrayList<String> roadNameList, Context mContext) {
		this.roadUrlList = roadUrlList;
		this.roadNameList = roadNameList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The row count follows the URL list, so the name list must be at least as long.
		return roadUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not a list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CctvGalleryView view = new CctvGalleryView(mContext, roadUrlList.get(position),roadNameList.get(position));
		view.setLayoutParams(new Gallery.LayoutParams(150, 150));
		return view;
	}
}
