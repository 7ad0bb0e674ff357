/*
 * Lists direct-bus fares, one row per DirectBusRuns.price, showing its fare type, one-way fare and
 * round-trip fare. getView inflates listview_shbus_price when no row is recycled. initViews then
 * looks up the row's text views and stores a ViewHolder as the view's tag. Every bind reads the
 * holder back from the tag and writes the three strings taken straight from the price object.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.DirectBusRuns;

/*
 * 直达巴士票价adapter
 * 
 */
public class ShbusPriceAdapter extends BaseArrayAdapter<DirectBusRuns.price> {

	private Context mContext;

	private ViewHolder holder;

	public ShbusPriceAdapter(Context context, int layoutId) {
		super(context, layoutId);
		mContext = context;
	}

	/**
	 * The id is just the row position, so a row's id changes whenever an item is inserted or
	 * removed ahead of it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_shbus_price, parent, false);
			holder = new ViewHolder();
			initViews(convertView, holder);
		}

		DirectBusRuns.price price = getItem(position);
		// 单程/元
		String oneWay = price.oneWay;
		// 往返/元
		String roundtrip = price.roundTrip;

		// UI设置
		ViewHolder vh = (ViewHolder) convertView.getTag();
		// The holder is read from the view's tag rather than the holder field, so a recycled row
		// uses the holder created together with that row.
		vh.getTvCategory().setText(price.priceTypeName);
		vh.getTvDoubleDollar().setText(roundtrip);
		vh.getTvSingleDollar().setText(oneWay);
		return convertView;
	}

	/**
	 * Must run for every newly inflated row, since getView later casts each row's tag to
	 * ViewHolder.
	 */
	private void initViews(View convertView, ViewHolder holder) {
		TextView tvCategory = (TextView) convertView
				.findViewById(R.id.tvCategory);
		TextView tvSigleRMB = (TextView) convertView
				.findViewById(R.id.tvSigleRMB);
		TextView tvDoubleRMB = (TextView) convertView
				.findViewById(R.id.tvDoubleRMB);
		TextView tvDoubleDollar = (TextView) convertView
				.findViewById(R.id.tvDoubleDoolar);
		TextView tvSingleDollar = (TextView) convertView
				.findViewById(R.id.tvSingleDollar);

		holder.setTvCategory(tvCategory);
		holder.setTvDoubleDollar(tvDoubleDollar);
		holder.setTvDoubleRMB(tvDoubleRMB);
		holder.setTvSigleRMB(tvSigleRMB);
		holder.setTvSingleDollar(tvSingleDollar);

		convertView.setTag(holder);
	}

	private class ViewHolder {
		// 票价类型
		TextView tvCategory;
		// 往返票价
		TextView tvDoubleDollar;
		// 单程票价
		TextView tvSingleDollar;

		public TextView getTvCategory() {
			return tvCategory;
		}

		public void setTvCategory(TextView tvCategory) {
			this.tvCategory = tvCategory;
		}

		public void setTvSigleRMB(TextView tvSigleRMB) {
		}

		public TextView getTvSingleDollar() {
			return tvSingleDollar;
		}

		public void setTvSingleDollar(TextView tvSingleDollar) {
			this.tvSingleDollar = tvSingleDollar;
		}

		public void setTvDoubleRMB(TextView tvDoubleRMB) {
		}

		public TextView getTvDoubleDollar() {
			return tvDoubleDollar;
		}

		public void setTvDoubleDollar(TextView tvDoubleDollar) {
			this.tvDoubleDollar = tvDoubleDollar;
		}
	}
	
}
