/*
 * Lists road alarm entries from the supplied UserRoadInfo list, inflating a fresh row on every
 * getView call instead of reusing convertView. Each row shows the road name, a relative update
 * time from StringUtil.friendly_time, and a detail line whose leading road direction is coloured
 * red.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.entity.UserRoadInfo;
import com.belrero.yxw.util.StringUtil;

import java.util.List;

public class AlarmListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private List<UserRoadInfo> eventList;
	/**
	 * Scratch value overwritten on every getView call; it holds only the last row's text.
	 */
	private SpannableString ss;

	public AlarmListAdapter(Context context, List<UserRoadInfo> dataList) {
		this.mContext = context;
		this.eventList = dataList;

		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return eventList.size();
	}

	@Override
	public Object getItem(int position) {
		return eventList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserRoadInfo roadEvent = eventList.get(position);
		convertView = inflater.inflate(R.layout.item_highwayinfo_alarmtemplate,
				null);

		ViewHolder holder = new ViewHolder();
		holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
		holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		holder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);

		String detail = new StringBuilder(roadEvent.getRoadDirection())
				.append(" ").append(roadEvent.getEventMsg()).toString();

		// Direction prefix shown in red
		ss = new SpannableString(detail);
		// The span runs from index 0 to the direction's length, so it covers the direction but not
		// the separating space; a null direction already fails in the StringBuilder constructor.
		ss.setSpan(
				new ForegroundColorSpan(0xFFFF0000),
				0,
				roadEvent.getRoadDirection().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		holder.tvDetail.setText(ss);

		// A null or empty name or time leaves the freshly inflated layout's default text in place.
		if (roadEvent.getRoadName() != null
				&& !roadEvent.getRoadName().equals(""))
			holder.tvName.setText(roadEvent.getRoadName());
		if (roadEvent.getUpdateTime() != null
				&& !roadEvent.getUpdateTime().equals(""))
			
			holder.tvTime.setText(StringUtil.friendly_time(roadEvent
					.getUpdateTime()));

		convertView.setTag(roadEvent);

		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvDetail;
	}

	/**
	 * Expects a date, one space, then a time, with the date split on dashes into three parts. It
	 * returns part two, 月, part three, 日, a space and the first five time characters; fewer parts
	 * or a shorter time throws.
	 */
	public static String FormatDateTime(String datestr) {
		String[] array = datestr.split(" ");
		String date = array[0];
		String time = array[1];
		String[] arraydate = date.split("-");
		String strdate = arraydate[1] + "月" + arraydate[2] + "日";
		String strTime = time.substring(0, 5);
		return strdate + " " + strTime;
	}
}
