package cn.telvalix.lxy.widget;

import android.content.Context;

/**
 * The list adapter the screens hold their search results in.
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {

	public ArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
}
