/*
 * Binds a list of strings to rows that show the text and a delete button, and tapping the button
 * removes that row's string. getView records each row's position on its button, and the
 * DeleteClick listener reads it back on click to find the item to remove.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.R;

public class TransferSearchHistoryAdapter extends BaseArrayAdapter<String> {

	public TransferSearchHistoryAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.listview_transfer_item, parent, false);
			TextView tvLocation = (TextView) convertView
					.findViewById(R.id.tvLocation);
			ImageButton ibDelete = (ImageButton) convertView
					.findViewById(R.id.ibDelete);
			// The listener is attached once per inflated row. It holds no position of its own and
			// relies on the button's tag.
			ibDelete.setOnClickListener(new DeleteClick());
			viewHolder = new ViewHolder();
			viewHolder.setIbDelete(ibDelete).setTvLocation(tvLocation);
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.getTvLocation().setText(getItem(position));
		// This tag is rewritten on every bind because a recycled row may now stand for a different
		// position, and a stale value would delete the wrong entry.
		viewHolder.getIbDelete().setTag(position);
		return convertView;
	}

	private class ViewHolder {
		private TextView tvLocation;
		private ImageButton ibDelete;

		public TextView getTvLocation() {
			return tvLocation;
		}

		public ViewHolder setTvLocation(TextView tvLocation) {
			this.tvLocation = tvLocation;
			return this;
		}

		public ImageButton getIbDelete() {
			return ibDelete;
		}

		public ViewHolder setIbDelete(ImageButton ibDelete) {
			this.ibDelete = ibDelete;
			return this;
		}
	}

	private class DeleteClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			remove(getItem(position));
		}
	}
}
