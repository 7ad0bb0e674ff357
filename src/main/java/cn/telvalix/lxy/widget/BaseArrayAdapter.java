package cn.telvalix.lxy.widget;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Base of the app's list adapters, which inflate their own rows in getView.
 */
public class BaseArrayAdapter<T> extends ArrayAdapter<T> {
	protected Context context;
	protected LayoutInflater layoutInflater;

	public BaseArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
}
