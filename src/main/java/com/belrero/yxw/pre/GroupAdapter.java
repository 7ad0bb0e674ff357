/*
 * Backs a list where some rows are group headers and the rest are items, both showing the value
 * stored under "groupTitle". listData holds every row in display order. A row is a header when
 * splitData contains an equal map, and that decides its view type, its layout and that it cannot
 * be clicked. getView inflates a header or item layout, keeps its views in a holder stored as the
 * view's tag, and reuses a recycled row when its tag matches.
 */
package com.belrero.yxw.pre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class GroupAdapter extends BaseAdapter {

	private final int TYPE_TAG_VIEW = 0;
	private final int TYPE_ITEM_VIEW = 1;

	static class ViewHolderTag {
		TextView textView;
	}

	static class ViewHolderItem {
		TextView textView;
		ImageView imageView;
	}

	private LayoutInflater mInflater;
	private int itemResourceId;
	private int tagResourceId;
	private int textResourceId;
	private int btnResourceId;
	private int imgResourceId;
	private List<Map<String, Object>> listData;
	/**
	 * Header rows, matched with List.contains, so by map equality and with a full scan on each
	 * lookup.
	 */
	private List<Map<String, Object>> splitData;

	public GroupAdapter(Context context, int itemResourceId,
			int tagResourceId, int textResourceId, int btnResourceId,
			int imgResourceId, List<Map<String, Object>> listData,
			List<Map<String, Object>> splitData) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.itemResourceId = itemResourceId;
		this.tagResourceId = tagResourceId;
		this.textResourceId = textResourceId;
		this.btnResourceId = btnResourceId;
		this.imgResourceId = imgResourceId;
		this.listData = listData;
		this.splitData = splitData;
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Map<String, Object> item = listData.get(position);
		// If splitData holds {groupTitle=A}, any row in listData with exactly that entry is a
		// header, even if it is a distinct map object.
		if (splitData.contains(item))
			return TYPE_TAG_VIEW;
		else
			return TYPE_ITEM_VIEW;
	}

	/**
	 * Headers report disabled, so they cannot be selected or clicked.
	 */
	public boolean isEnabled(int position) {
		Map<String, Object> item = listData.get(position);
		if (splitData.contains(item))
			return false;
		return super.isEnabled(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolderTag holderTag = null;
		ViewHolderItem holderItem = null;

		if (convertView == null) {
			switch (type) {
			case TYPE_TAG_VIEW:
				convertView = mInflater.inflate(tagResourceId, null);
				holderTag = new ViewHolderTag();
				holderTag.textView = (TextView) convertView
						.findViewById(textResourceId);
				convertView.setTag(holderTag);
				break;
			case TYPE_ITEM_VIEW:
				convertView = mInflater.inflate(itemResourceId, null);
				holderItem = new ViewHolderItem();
				holderItem.textView = (TextView) convertView
						.findViewById(textResourceId);
				// The image view is looked up and shown only when both the view id and the
				// drawable id are nonzero; otherwise holderItem.imageView stays null.
				if (btnResourceId != 0 && imgResourceId != 0) {
					holderItem.imageView = (ImageView) convertView
							.findViewById(btnResourceId);
					holderItem.imageView.setVisibility(View.VISIBLE);
					holderItem.imageView.setBackgroundResource(imgResourceId);
				}
				convertView.setTag(holderItem);
				break;
			default:
				break;
			}

		} else {
			// The adapter keeps the BaseAdapter default of one view type, so the list may hand
			// back a recycled header for an item row or the reverse. The wrong holder class then
			// fails the cast, and the catch below inflates a fresh row of the right type.
			try {
				switch (type) {
				case TYPE_TAG_VIEW:
					holderTag = (ViewHolderTag) convertView.getTag();
					break;
				case TYPE_ITEM_VIEW:
					holderItem = (ViewHolderItem) convertView.getTag();
					break;
				default:
					break;
				}
			} catch (ClassCastException e) {
				// 复用的视图类型不符时重新创建
				switch (type) {
				case TYPE_TAG_VIEW:
					convertView = mInflater.inflate(tagResourceId, null);
					holderTag = new ViewHolderTag();
					holderTag.textView = (TextView) convertView
							.findViewById(textResourceId);
					convertView.setTag(holderTag);
					holderTag = (ViewHolderTag) convertView.getTag();
					break;
				case TYPE_ITEM_VIEW:
					convertView = mInflater.inflate(itemResourceId, null);
					holderItem = new ViewHolderItem();
					holderItem.textView = (TextView) convertView
							.findViewById(textResourceId);
					if (btnResourceId != 0 && imgResourceId != 0) {
						holderItem.imageView = (ImageView) convertView
								.findViewById(btnResourceId);
						holderItem.imageView.setVisibility(View.VISIBLE);
						holderItem.imageView
								.setBackgroundResource(imgResourceId);
					}
					convertView.setTag(holderItem);
					holderItem = (ViewHolderItem) convertView.getTag();
					break;
				default:
					break;
				}
			}
		}
		// Both types read the same groupTitle key; a value that is not a CharSequence throws
		// ClassCastException here.
		switch (type) {
		case TYPE_TAG_VIEW:
			holderTag.textView.setText((CharSequence) listData.get(position).get(
					"groupTitle"));
			break;
		case TYPE_ITEM_VIEW:
			holderItem.textView.setText((CharSequence) listData.get(position).get(
					"groupTitle"));
			break;
		}
		return convertView;
	}
}
