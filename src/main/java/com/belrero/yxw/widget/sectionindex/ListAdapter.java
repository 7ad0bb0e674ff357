package com.belrero.yxw.widget.sectionindex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belrero.yxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Index items in rows of the given layout, grouped in sections by the first character of their
 * index key; a section's first row shows that character above the name, except in search mode.
 */
public class ListAdapter extends ArrayAdapter<IndexItem> implements SectionIndexer {
	private final int layout;
	private final List<String> sections = new ArrayList<String>();
	private final List<Integer> firstRows = new ArrayList<Integer>();
	private boolean inSearchMode;

	public ListAdapter(Context context, int layout, List<IndexItem> items) {
		super(context, layout, items);
		this.layout = layout;
		for (int i = 0; i < items.size(); i++) {
			String s = section(items.get(i));
			if (!sections.contains(s)) {
				sections.add(s);
				firstRows.add(i);
			}
		}
	}

	private static String section(IndexItem item) {
		String key = item.getItemForIndex();
		return key == null || key.isEmpty() ? "#" : key.substring(0, 1);
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : View.inflate(getContext(), layout, null);
		IndexItem item = getItem(position);
		TextView header = (TextView) row.findViewById(R.id.tvSection);
		boolean first = !inSearchMode && firstRows.get(getSectionForPosition(position)) == position;
		header.setVisibility(first ? View.VISIBLE : View.GONE);
		header.setText(section(item));
		((TextView) row.findViewById(R.id.tvCityName)).setText(item.getItemForIndex());
		return row;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		return firstRows.isEmpty() ? 0 : firstRows.get(Math.min(section, firstRows.size() - 1));
	}

	@Override
	public int getSectionForPosition(int position) {
		int s = sections.indexOf(section(getItem(position)));
		return Math.max(s, 0);
	}
}
