/*
 * Adapter that lists a business's projects as rows of name, price and remark, with rows recycled
 * through a ViewHoder tag. setData replaces the list and refreshes the rows; the detail screen
 * uses it to switch from its one-project list to the full list. A null list counts as zero rows.
 */
package com.belrero.yxw.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telvalix.lxy.util.LogUtil;

import com.belrero.yxw.R;
import com.belrero.yxw.fragment.entity.QueryBusinessDetailEn.QueryBusinessDetailData.businessProjectList;

import java.util.List;

public class WeiXiuXiangQingAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	List<businessProjectList> mData;

	public WeiXiuXiangQingAdapter(Context context,
			List<businessProjectList> data) {
		mInflater = LayoutInflater.from(context);
		this.mData = data;
	}

	public void setData(List<businessProjectList> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so setData(null) leaves an empty list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder h;
		if (convertView == null) {
			h = new ViewHoder();
			convertView = mInflater.inflate(R.layout.item_xiang_qing, parent, false);
			h.text1 = (TextView) convertView.findViewById(R.id.tv_xiangmu);
			h.text2 = (TextView) convertView.findViewById(R.id.tv_jiage);
			h.text3 = (TextView) convertView.findViewById(R.id.tv_beizhu);
			convertView.setTag(h);
		} else {
			h = (ViewHoder) convertView.getTag();
		}
		LogUtil.i("位置==" + position);

		final businessProjectList en = mData.get(position);
		h.text1.setText(en.getProjectName());
		h.text2.setText(en.getPrice());
		// A null remark is shown as empty text.
		h.text3.setText(en.getRemark() == null ? "" : en.getRemark());
		return convertView;
	}

	class ViewHoder {
		TextView text1, text2, text3;

	}

}
