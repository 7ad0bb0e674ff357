/*
 * Base adapter for rows inflated from one layout: each new row gets a holder made reflectively
 * from the template's class, set up by initHolder and stored as the row's tag, while recycled rows
 * reuse that tag; setHolder then fills the row for its position.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class ListViewAdapter extends BaseAdapter {

	protected List<View> rowViews;

	private ViewHolder holderTemplate;
	private int itemLayoutID;
	protected Context mContext;

	public ListViewAdapter(Context context, int itemLayoutID, ViewHolder holder) {
		mContext = context;
		this.itemLayoutID = itemLayoutID;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The layout's root must be a LinearLayout or this cast throws.
			convertView = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(itemLayoutID, null, false);
			holder = buildViewHolder();
			if (null == holder) {
				Log.e("abc","null");
			}
			initHolder(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Keeps each distinct row view ever returned; nothing here removes them.
		if (!rowViews.contains(convertView)) {
			rowViews.add(convertView);
		}
		setHolder(holder, convertView, position);
		return convertView;
	}

	private ViewHolder buildViewHolder() {
		ViewHolder holder = null;
		if (holderTemplate != null) {
			try {
				Constructor<?>[] constructors = holderTemplate.getClass()
						.getDeclaredConstructors();
				// Calls the first declared constructor with no arguments; if that fails, the
				// exception is printed and null goes to initHolder.
				Constructor<?> constructor = constructors[0];
				constructor.setAccessible(true);
				holder = (ViewHolder) constructor.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return holder;
	}

	protected abstract void initHolder(ViewHolder h, View v);

	protected abstract void setHolder(ViewHolder h, View v, int position);

}
