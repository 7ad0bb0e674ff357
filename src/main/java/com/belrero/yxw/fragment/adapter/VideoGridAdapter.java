/*
 * Grid adapter whose items are the existing children of a LinearLayout: the count, the item and
 * the view for position n all come from the nth child, so the grid shows those views instead of
 * inflating new ones.
 */
package com.belrero.yxw.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

public class VideoGridAdapter extends BaseAdapter {
	public Context mContext;
	public LinearLayout mViews;
	public LayoutInflater mInflater;
	private int width;
	public GridView mGridView;

	public VideoGridAdapter(Context context, LinearLayout views,
			GridView gridview) {
		mViews = views;
		mInflater = LayoutInflater.from(context);
		mGridView = gridview;

		WindowManager wm = (WindowManager) context
				.getSystemService(android.content.Context.WINDOW_SERVICE);

		width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
	}

	@Override
	public int getCount() {
		// Reads the child count on each call, so it follows the children mViews holds at that
		// moment.
		return mViews.getChildCount();
	}

	@Override
	public Object getItem(int position) {
		return mViews.getChildAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int columns = mGridView.getNumColumns();
		// convertView is ignored; each position always maps to the same child view object.
		return mViews.getChildAt(position);
	}
}
