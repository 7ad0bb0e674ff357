/*
 * Backs a list view with up to three saved bus lines for the current city and fills each row's
 * time view from an asynchronous minimum-reach-time request. Rows reuse a holder kept in the view
 * tag. Each bind creates a MinbusStatic callback, stores it as the time view's tag, and passes it
 * to the HTTP manager with the city name, line id, waiting station and order. The callback writes
 * only while it is still that view's tag, so a recycled row ignores late replies meant for its
 * earlier item. setData swaps the list and city and redraws, and tapping a row opens line detail
 * with line and city extras.
 */
package com.belrero.yxw.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.belrero.yxw.LineDetailActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.entity.BusMinReachtime;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.ParserUtil;

import java.util.List;

public class ElseConcernAdapter extends BaseAdapter {
	private Context context;
	private List<ElseConcernedBusLine> ElseconcernedBusLines;
	private HttpManager http;
	private HttpUtils xutil;
	SwitchCityList mcity;
	/**
	 * Blue text colour used for the waiting and time-left states; red marks an imminent arrival.
	 */
	final int lan=Color.rgb(14, 108, 255);

	public ElseConcernAdapter(Context context, List<ElseConcernedBusLine> ElseconcernedBusLines, HttpManager http, SwitchCityList city) {
		this.context = context;
		this.ElseconcernedBusLines = ElseconcernedBusLines;
		this.http = http;
		this.mcity=city;
		xutil = new HttpUtils();
	}
	
	public void setData(List<ElseConcernedBusLine> ElseconcernedBusLines, SwitchCityList city){
		this.ElseconcernedBusLines=ElseconcernedBusLines;
		this.mcity=city;
		// Makes the list ask getCount and getView again, so the rows reflect the new list and
		// city.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Shows at most three rows: with 7 saved lines only positions 0 to 2 appear.
		return ElseconcernedBusLines.size()<=3?ElseconcernedBusLines.size():3;
	}

	@Override
	public Object getItem(int position) {
		return ElseconcernedBusLines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder h;
		if (convertView == null) {
			h = new ViewHoder();
			convertView = View.inflate(context, R.layout.lsv_concern_item, null);
			h.name=(TextView)convertView.findViewById(R.id.textView1);
			h.name.setMovementMethod(ScrollingMovementMethod.getInstance());
			h.shijian=(TextView)convertView.findViewById(R.id.textView3);
			h.zhandian=(TextView)convertView.findViewById(R.id.zhandian);
			h.luxian=(TextView)convertView.findViewById(R.id.luxian);
			convertView.setTag(h);
		} else {
			h = (ViewHoder)convertView.getTag();
		}
		convertView.setOnClickListener(new ItemClick(position));
		ElseConcernedBusLine con=ElseconcernedBusLines.get(position);
		MinbusStatic cb = new MinbusStatic(h.shijian);
		// Marks this callback as the view's current owner and replaces any earlier callback, whose
		// replies then return without writing.
		h.shijian.setTag(cb);
		http.GetHuiZhouBusMinReachtime(mcity.getCity_name(), con.getLineId(), con.getWaitingStation(), con.getOrder(), cb);
		h.name.setText(con.getLineName());
		h.zhandian.setText(con.getStartStation());
		h.luxian.setText("开往"+" "+con.getEndStation());
		
		return convertView;
	}


	class ViewHoder {
		TextView name,shijian,zhandian,luxian,juli;
	}
	
private class ItemClick implements View.OnClickListener {
		
		private int position;
		
		public ItemClick(int position){
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			ElseConcernedBusLine concernedBusLine = ElseconcernedBusLines.get(position);
			Intent intent = LineDetailActivity_.intent(context).get();
			intent.putExtra("lineId", concernedBusLine.getLineId());
			intent.putExtra("cityName", concernedBusLine.getCityName());
			intent.putExtra("waitingStation", concernedBusLine.getWaitingStation());
			intent.putExtra("lineName", concernedBusLine.getLineName());
			intent.putExtra("Order", concernedBusLine.getOrder());
			// The whole city object goes into the intent, so its type must be one putExtra
			// accepts, such as Serializable or Parcelable.
			intent.putExtra("city", mcity);
			context.startActivity(intent);			
		}
		
	}
/**
 * Writes the reach-time result into the single time view it was created for.
 */
class MinbusStatic implements DataListener<List<BusMinReachtime>>{
		
		TextView shijian;

		public MinbusStatic(TextView shijian) {
			this.shijian = shijian;
		}
		@Override
		public void onSuccess(List<BusMinReachtime> data) {
			if (shijian.getTag() != this) {
				return;
			}
			// A null or empty reply is shown as waiting to depart.
			if(data==null||data.isEmpty()){
				shijian.setTextColor(lan);
				shijian.setText("等待发车");
				return;
			}
			BusMinReachtime MinReach=data.get(0);
			int stationNum = MinReach.getStaNum();
			// Only the first entry is used; a station count of 0 or less is treated as not yet
			// departed.
			if (stationNum > 0) {
				// timeCost must be an integer string or parseInt throws. For 120 with 3 stations,
				// the parsed text is shown in blue with two fixed phrases removed; for 45 the row
				// shows red imminent arrival.
				if (Integer.parseInt(MinReach.getTimeCost()) > 60) {
					String re = ParserUtil.parseReachtimeInfo(String.valueOf(stationNum),
							MinReach.getTimeCost()).replace("还有", "").replace("约半分", "");
					shijian.setTextColor(lan);
					shijian.setText(re);

				} else {
					shijian.setTextColor(Color.RED);
					shijian.setText("即将到站");
				}
			} else {
				shijian.setTextColor(lan);
				shijian.setText("等待发车");
			}
		}
		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			// A failure also shows waiting to depart, unless the view now belongs to another
			// callback.
			if (shijian.getTag() != this) {
				return;
			}
			shijian.setTextColor(lan);
			shijian.setText("等待发车");
		}
		
	}
}
