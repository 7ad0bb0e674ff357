/*
 * Shows bus line names in a list and narrows them to those whose name contains the typed text,
 * ignoring case. Loaded lines sit in mOriginalValues, while the rows shown come from mObjects.
 * LineFilter copies the loaded list under mLock on the filter's background thread, builds the
 * matching subset, and publishResults swaps that subset into mObjects, which getCount, getItem and
 * getView read. addAll and clear change only the loaded list, so the visible rows change only when
 * a filter runs again.
 */
package com.quavivio.app.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quavivio.app.bus.R;
import com.quavivio.app.bus.bean.BusLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 带过滤功能的公交线路列表，该列表项显示简单，仅有公交线路名称
 */
public class BusLineFilterListAdapter extends BaseAdapter implements Filterable {
	/**
	 * Appends to the loaded list under mLock, so a filter pass that is copying it never sees a
	 * half-added batch; a null list is ignored.
	 */
	public void addAll(ArrayList<BusLine> list) {
		if (list != null) {
			synchronized (mLock) {
				if (mOriginalValues != null)
					mOriginalValues.addAll(list);
			}
		}
	}

	public void clear() {
		if (mOriginalValues != null)
			mOriginalValues.clear();
	}

	/**
	 * Caches the row's TextView in the view tag, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView busLineNameTv;
	}

	private Context context;
	// 已加载的公交线路数据
	private ArrayList<BusLine> mOriginalValues;
	// 过滤到的公交线路数据
	private List<BusLine> mObjects;
	/**
	 * Guards mOriginalValues against the filter's background thread copying it.
	 */
	private final Object mLock = new Object();
	// 过滤器
	private Filter mFilter;

	public BusLineFilterListAdapter(Context context) {
		this.context = context;
		mOriginalValues = new ArrayList<BusLine>();
		mObjects = new ArrayList<BusLine>();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public BusLine getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position in the current filtered list, so it changes whenever the
		// filter result changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row to recycle, so one is inflated and its holder attached;
		// otherwise the holder is read back from the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bus_line_history_item, null);
			holder.busLineNameTv = (TextView) convertView.findViewById(R.id.busLineNameTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BusLine busline = mObjects.get(position);
		holder.busLineNameTv.setText(busline.line_name);
		return convertView;
	}

	private class LineFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// An empty or null constraint shows every loaded line, as a copy so later addAll calls
			// don't change the published list.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<BusLine> list;
				synchronized (mLock) {
					list = new ArrayList<BusLine>(mOriginalValues);
				}
				results.values = list;
				results.count = list.size();
			} else {
				// Both sides are lowercased and compared with contains, so "k1" matches "K12" and
				// also "3K1".
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<BusLine> values;
				synchronized (mLock) {
					values = new ArrayList<BusLine>(mOriginalValues);
				}

				final int count = values.size();
				final ArrayList<BusLine> newValues = new ArrayList<BusLine>();

				for (int i = 0; i < count; i++) {
					final BusLine value = values.get(i);
					final String valueText = value.line_name.toLowerCase();

					if (valueText.contains(prefixString)) {
						newValues.add(value);
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// noinspection unchecked
			mObjects = (List<BusLine>) results.values;
			// A non-empty result redraws the list; an empty one marks the data invalid instead.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			BusLine busline = (BusLine) resultValue;

			return busline.line_name;
		}
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new LineFilter();
		}
		return mFilter;
	}
}
