/*
 * Renders one list row per TicketBusDetail from the bus list given at construction, filling the
 * title, departure time, start station, price, end node and tickets-left views. Although it
 * extends SimpleAdapter, getCount, getItem and getView all read the bus list, so the map list and
 * from/to mapping handed to the superclass take no part in building rows. getView inflates
 * template_ticketqueryresult only for a new view and caches its widgets in a VHCommon stored as
 * that view's tag.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.TicketBusDetail;

import java.util.List;
import java.util.Map;

public class TicketQueryResultAdapter extends SimpleAdapter {
	/**
	 * Widget cache kept as each row view's tag, so a recycled row reuses its widgets without
	 * calling findViewById again.
	 */
	static class VHCommon {
		ImageView imgNarrow;

		TextView tvTitle;

		TextView tvTime;
		TextView tvMoney;

		TextView tvStart;
		TextView tvStart1;
		TextView tvMoney1;
		TextView tvTime1;

	}

	Context thisContext;
	List<Map<String, String>> dataList;
	private LayoutInflater inflater;
	boolean isNarrowVisible = false;
	List<TicketBusDetail> retlistBusDetails;

	public TicketQueryResultAdapter(Context context,
			List<Map<String, String>> data, int resource, String[] from,
			int[] to, List<TicketBusDetail> buslist, String isTicket) {
		super(context, data, resource, from, to);
		this.thisContext = context;
		this.dataList = data;

		this.inflater = LayoutInflater.from(context);

		retlistBusDetails = buslist;

		// isTicket must be non-null; only "1", in any letter case, sets the flag.
		isNarrowVisible = isTicket.equalsIgnoreCase("1");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// holder 这个变量是自定义类 对象
		VHCommon holder = null;
		try {
			// Looked up before anything is inflated, so a position past the end of the bus list
			// throws here and getView returns the passed-in convertView, which may be null.
			TicketBusDetail bus = retlistBusDetails.get(position);
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.template_ticketqueryresult, null);

				holder = new VHCommon();
				holder.imgNarrow = (ImageView) convertView.findViewById(R.id.imgNarrow);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvtime);
				// 票价
				holder.tvMoney = (TextView) convertView.findViewById(R.id.tvmoney);
				// 起点站
				holder.tvStart = (TextView) convertView.findViewById(R.id.tvclasses);
				// 余票
				holder.tvMoney1 = (TextView) convertView.findViewById(R.id.tvmoney1);
				// 终点站
				holder.tvStart1 = (TextView) convertView.findViewById(R.id.tvclasses1);

				convertView.setTag(holder);
			} else {
				holder = (VHCommon) convertView.getTag();
			}
			String s = "";
			String time = "";
			// Every text is recomputed on each bind and set blank when its field is null or empty,
			// so a recycled row never keeps the previous bus's values. Example: code K101 gives
			// the title K101次 followed by two full-width spaces.
			if (bus.getSchLocalCode() != null && !bus.getSchLocalCode().equals("")) {
				s = s + bus.getSchLocalCode() + "次　　";
			}
			holder.tvTitle.setText(s);

			if (bus.getSchTime() != null && !bus.getSchTime().equals("")) {

				time = time + bus.getSchTime();

			}
			holder.tvTime.setText(time);

			if (bus.getSchStationName() != null
					&& !bus.getSchStationName().equals("")) {

				holder.tvStart.setText(bus.getSchStationName());

			} else {
				holder.tvStart.setText("");
			}

			if (bus.getSchPrice() != null && !bus.getSchPrice().equals("")) {

				// A price of 35 shows as ￥35.
				holder.tvMoney.setText("￥" + bus.getSchPrice());

			} else {
				holder.tvMoney.setText("");
			}

			if (bus.getNodeName() != null && !bus.getNodeName().equals("")) {

				holder.tvStart1.setText(bus.getNodeName());

			} else {
				holder.tvStart1.setText("");
			}

			if (bus.getSchTicketCount() != null
					&& !bus.getSchTicketCount().equals("")) {

				// A count of 12 shows as 余票:12.
				holder.tvMoney1.setText("余票:" + bus.getSchTicketCount());
			} else {
				holder.tvMoney1.setText("");
			}

		} catch (Exception e) {
			// Any exception while binding is logged under tag abc, and the row is returned filled
			// only up to the failing step.
			Log.e("abc", e.getMessage());
		}

		return convertView;

	}

	@Override
	public int getCount() {
		// The row count follows the bus list alone, whatever the size of dataList.
		return retlistBusDetails.size();
	}

	@Override
	public Object getItem(int position) {

		return retlistBusDetails.get(position);
	}

}
