package com.belrero.yxw.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list that sits inside a scrolling view to the full height of its rows, so it shows them
 * all without scrolling itself.
 */
public class ViewUtil {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void setListViewHeight(ListView listView) {
		setListViewHeightBasedOnChildren(listView);
	}

	public static void setListViewHeightBasedOnChildrentransfer(ListView listView) {
		setListViewHeightBasedOnChildren(listView);
	}
}
