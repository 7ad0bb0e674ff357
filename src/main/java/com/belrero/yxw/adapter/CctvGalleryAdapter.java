/*
 * Supplies gallery cells for cameras from two parallel lists, where index i gives camera i's
 * address and name. getView builds a new 150×150 CctvGalleryView for every call. Its rl2
 * background is blue for the selected index and black for the others. setSelectItem redraws only
 * when the selection actually changes.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.belrero.yxw.R;
import com.belrero.yxw.widget.CctvGalleryView;

import java.util.ArrayList;

public class CctvGalleryAdapter extends BaseAdapter {

	private ArrayList<String> roadUrlList;//摄像头地址列表
	private ArrayList<String> roadNameList;//摄像头名称列表
	private Context mContext;
	/**
	 * Starts at 0, so the first cell is highlighted before any setSelectItem call.
	 */
	private int selectItem;
	
	/**
	 * roadNameList must have at least as many entries as roadUrlList, because getCount uses the
	 * address list's size while getView indexes both.
	 */
	public CctvGalleryAdapter(ArrayList<String> roadUrlList,ArrayList<String> roadNameList,Context mContext) {
		this.roadUrlList = roadUrlList;
		this.roadNameList = roadNameList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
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
	
	public void setSelectItem(int selectItem) {
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new cell is built on every call.
		CctvGalleryView cv = new CctvGalleryView(mContext, roadUrlList.get(position), roadNameList.get(position));
		RelativeLayout rl2 = (RelativeLayout) cv.findViewById(R.id.rl2);
		cv.setLayoutParams(new Gallery.LayoutParams(150, 150));
		if(selectItem == position){
			rl2.setBackgroundColor(Color.BLUE);
	    }else{
	        rl2.setBackgroundColor(Color.BLACK);
	    }
		return cv;
	}
}
