/*
 * Lists followed bus lines with the line name, the start station, a "开往" destination and a live
 * arrival label. At every bind, getView sends an arrival-time request through HttpManager. The
 * request's MinbusStatic callback writes into the row's arrival TextView only while it is still
 * that view's latest listener. Tapping a row opens the line detail screen for the position stored
 * in its holder, started for a result from the hosting Activity.
 */
package com.belrero.yxw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yxw.LineDetailActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.ElseConcernedBusLine;
import com.belrero.yxw.fragment.entity.BusMinReachtime;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.ParserUtil;

import java.util.List;

public class BusTripAdapter extends BaseAdapter {

	private List<ElseConcernedBusLine> elseconcerned_list = null;
	private Context context;
	private HttpManager http;
	private LayoutInflater inflater;
	final int lan = Color.rgb(14, 108, 255);// 蓝色文字颜色
	private SwitchCityList city;

	/**
	 * Replaces the backing list reference without notifying observers. getCount, getView and the
	 * click handler read whichever list is current.
	 */
	public void setData(List<ElseConcernedBusLine> elseconcerned_list) {
		this.elseconcerned_list = elseconcerned_list;
	}

	public BusTripAdapter(List<ElseConcernedBusLine> elseconcerned_list,
			Context context, HttpManager http,SwitchCityList city) {
		this.elseconcerned_list = elseconcerned_list;
		this.context = context;
		this.http = http;
		this.city = city;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return elseconcerned_list.size();
	}

	public Object getItem(int position) {
		return elseconcerned_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * tag holds the position last bound into this row, so the click handler finds the current item
	 * even after the view is recycled.
	 */
	class ViewHoder {
		TextView name;// 公交线路的名字
		TextView kaishi;// 开始于
		TextView jieshu;// 结束于
		TextView zhandian;// 到站信息
		int tag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			holder = new ViewHoder();
			// Inflated with a null parent, so the root's layout params from the XML are not
			// applied against the list.
			convertView = inflater.inflate(R.layout.lsv_bus_trip_bus, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.kaishi = (TextView) convertView.findViewById(R.id.kaishi);
			holder.jieshu = (TextView) convertView.findViewById(R.id.jieshu);
			holder.zhandian = (TextView) convertView.findViewById(R.id.daozhan);
			convertView.setTag(holder);

			// Added once per inflated view. It reads the holder at click time, so a recycled row
			// needs no new listener.
			convertView.setOnClickListener(new BusTripOnClickListener());
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		holder.tag = position;

		ElseConcernedBusLine lines = elseconcerned_list.get(position);
		// A request is sent on every bind, including repeated binds while scrolling. The reply is
		// written to the TextView captured here only while this request is still its latest one.
		MinbusStatic listener = new MinbusStatic(holder.zhandian);
		holder.zhandian.setTag(listener);
		// The city name comes from the SwitchCityList given to the constructor. The line id,
		// waiting station and order come from this row's line.
		http.GetHuiZhouBusMinReachtime(city.getCity_name(),
				lines.getLineId(), lines.getWaitingStation(), lines.getOrder(),
				listener);
		holder.name.setText(lines.getLineName());
		holder.kaishi.setText(lines.getStartStation() );
		
		holder.jieshu.setText("开往 " +lines.getEndStation());
		return convertView;
	}

	class MinbusStatic implements DataListener<List<BusMinReachtime>> {

		TextView shijian;

		public MinbusStatic(TextView shijian) {
			this.shijian = shijian;
		}

		@Override
		public void onSuccess(List<BusMinReachtime> data) {
			// Each bind puts a new listener on the view's tag, so a reply for an earlier bind
			// fails this check and is dropped.
			if (shijian.getTag() != this) {
				return;
			}
			// Only the first entry is used. Null or empty data falls through to the waiting text.
			if (data != null && !data.isEmpty()) {
				BusMinReachtime MinReach = data.get(0);
				int stationNum = MinReach.getStaNum();
				if (stationNum > 0) {
					// For timeCost "120" the label comes from ParserUtil with "还有" and "约半分"
					// removed, shown in blue. For "45" it reads "即将到站" in red. A non-numeric
					// timeCost makes parseInt throw.
					if (Integer.parseInt(MinReach.getTimeCost()) > 60) {
						String re = ParserUtil.parseReachtimeInfo(String.valueOf(stationNum), MinReach.getTimeCost());
						re = re.replace("还有", "").replace("约半分", "");
						shijian.setTextColor(lan);
						shijian.setText(re);
					} else {
						shijian.setTextColor(Color.RED);
						shijian.setText("即将到站");
					}
				}
				else
				{
					// A station count of zero or less shows the same waiting text as having no
					// data.
					shijian.setTextColor(lan);
					shijian.setText("等待发车");
				}
			} 
			else {
				shijian.setTextColor(lan);
				shijian.setText("等待发车");
			}
			
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			// A failure goes through the same staleness check, then shows the waiting text instead
			// of an error.
			if (shijian.getTag() != this) {
				return;
			}
			shijian.setTextColor(lan);
			shijian.setText("等待发车");

		}

	}

	class BusTripOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ViewHoder holder = (ViewHoder) v.getTag();
			Intent intent = LineDetailActivity_.intent(context).get();
			ElseConcernedBusLine conce = elseconcerned_list.get(holder.tag);
			intent.putExtra("lineId", conce.getLineId());
			intent.putExtra("cityName", conce.getCityName());
			intent.putExtra("waitingStation", conce
					.getWaitingStation());
			intent.putExtra("lineName", conce.getLineName());
			intent.putExtra("Order", conce.getOrder());
			// The city from the constructor is passed along. The launch that follows casts context
			// to Activity, so this adapter needs an Activity context, and it uses request code 0.
			intent.putExtra("city", city);
			((Activity) context).startActivityForResult(intent, 0);
		}
	}
}
