/*
 * Provides a base list adapter with striped rows and a single highlighted row. getView inflates a
 * fresh row on each call and makes a new holder of the template's class through reflection. It
 * then lets the subclass find its views in initHolder and fill them in setHolder, and wires a
 * click that moves the highlight. Subclasses still provide getCount.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.belrero.yxw.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class TwinRowListViewAdapter extends BaseAdapter {

	protected Context mContext;
	protected List<View> rowViews;
	private int itemLayoutID;
	private ViewHolder holderTemplate;
	private View lastSelectedItemView;
	private int lastSelectedPosition;

	public TwinRowListViewAdapter(Context context, int itemLayoutResID, ViewHolder holder) {
		mContext = context;
		itemLayoutID = itemLayoutResID;
		holderTemplate = holder;
		rowViews = new ArrayList<View>();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected abstract void initHolder(ViewHolder holder, View convertView);

	protected abstract void setHolder(ViewHolder holder, View convertView, int position);

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is never reused: each call inflates a new row, whose root must be a
		// LinearLayout for the cast to succeed.
		convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(itemLayoutID,
				null, false);
		ViewHolder holder = this.buildViewHolder();
		if (holder == null) {
			Log.e("abc", "null");
		}
		this.initHolder(holder, convertView);
		extraSetting(position, convertView);

		convertView.setTag(holder);

		this.setHolder(holder, convertView, position);

		return convertView;
	}
	
	protected boolean itemClicked(View clickedListItem, int position) {
		boolean clickedTheSameItem = true;
		clickedListItem.setBackgroundResource(R.drawable.bg_list_3);

		// Restores the previous row to its stripe, chosen by that row's position parity; on the
		// first click there is no previous row.
		if (clickedListItem != lastSelectedItemView) {
			if (lastSelectedPosition % 2 == 0) {
				if(lastSelectedItemView != null) {
					lastSelectedItemView.setBackgroundResource(R.drawable.bg_list_1);
				}
			} else {
				if(lastSelectedItemView != null) {
					lastSelectedItemView.setBackgroundResource(R.drawable.bg_list_2);
				}
			}
			clickedTheSameItem = false;
		}
		lastSelectedItemView = clickedListItem;
		lastSelectedPosition = position;

		// Returns true only when the same row view is clicked twice in a row.
		return clickedTheSameItem;
	}

	private void extraSetting(final int position, View convertView) {
		// Even positions get bg_list_1 and odd ones bg_list_2, matching the restore in
		// itemClicked.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.bg_list_1);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_list_2);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemClicked(v, position);
			}
		});
	}

	private ViewHolder buildViewHolder() {
		ViewHolder holder = null;
		if (holderTemplate != null) {
			try {
				// Calls the first constructor the class reports, with no arguments. If it needs
				// arguments, the call throws, the trace is printed and null is returned, and
				// initHolder then receives that null.
				Constructor ctor = holderTemplate.getClass()
						.getDeclaredConstructors()[0];
				ctor.setAccessible(true);
				holder = (ViewHolder) ctor.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return holder;
	}

}
