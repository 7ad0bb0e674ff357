package com.belrero.yxw.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belrero.yxw.R;

import java.util.List;

/**
 * The stations in sort order; the first row under each letter shows that letter above the name.
 * Sections are the letters' chars.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private final LayoutInflater inflater;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/** Shows another list, e.g. the filtered stations. */
	public void updateListView(List<SortModel> list) {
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
		View row = convertView != null ? convertView : inflater.inflate(R.layout.sort_list_item, parent, false);
		SortModel m = list.get(position);
		TextView letter = (TextView) row.findViewById(R.id.catalog);
		boolean first = position == getPositionForSection(getSectionForPosition(position));
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		letter.setText(m.getSortLetters());
		((TextView) row.findViewById(R.id.title)).setText(m.getName());
		return row;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/** The first row under the letter, or -1 when none sorts under it. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}
}
