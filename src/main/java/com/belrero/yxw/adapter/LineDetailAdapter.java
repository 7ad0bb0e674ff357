/*
 * Draws a bus line as a vertical list of LineDetailItem rows, each either a station or a segment
 * between stations. For each row, getView uses the item's flags to pick a line drawable: grey for
 * already-passed parts, green for parts ahead, with separate ends for the first and last stations.
 * The waiting station gets red text and an animated marker. A bus icon, a count and a reach-time
 * text appear when buses are on that row. Rows are inflated from listview_line_detail_item, and
 * their views are cached in a chained-setter ViewHolder filled by initViews.
 */
package com.belrero.yxw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.LineDetailItem;
import com.belrero.yxw.model.StationMDL;
import com.belrero.yxw.util.ParserUtil;

import java.util.List;
import java.util.Map;

public class LineDetailAdapter extends BaseArrayAdapter<LineDetailItem> {

	public static final String ARRIVE_STATION_IMMEDIATELY = "即将到达";
	
	public LineDetailAdapter(Context context, int resource) {
		super(context, resource);
	}

	/** The stops of an old Shenzhen line (BusRouteActivity), drawn as its stations, first to last. */
	public LineDetailAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, List<StationMDL> stops) {
		// Each stop becomes a station item, with the first flagged start and the last flagged end;
		// e.g. three stops give start, middle, end. A single stop is flagged as both, and getView
		// draws it as a start station because that check comes first.
		this(context, resource);
		for (int i = 0; i < stops.size(); i++) {
			add(new LineDetailItem().setStationName(stops.get(i).getStopName()).setStation(true).setStartStation(i == 0).setEndStation(i == stops.size() - 1));
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.listview_line_detail_item, parent,false);
			ViewHolder holer = new ViewHolder();
			initViews(convertView, holer);
			convertView.setTag(holer);
		}
		// Every visibility and text below is set in each branch because the row may be recycled
		// from another position.
		LineDetailItem item = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		holder.getTvStationName().setText(item.getStationName());
		
		if(item.isWaitingStation())//当前是否等待站
		{
			holder.getIvWaitingStation().setVisibility(View.VISIBLE);	
			holder.getTvStationName().setTextColor(Color.parseColor("#FF0000"));
		}else
		{
			holder.getIvWaitingStation().setVisibility(View.GONE);	
			holder.getTvStationName().setTextColor(Color.parseColor("#202020"));
		}
		
		if(item.isFrontStation())//是否已经走过的站
		{
			if(item.isStation())//站点
			{
				if(item.isStartStation())//start station
				{
					holder.getIvLine().setImageResource(R.drawable.station_first_grey);
				}else if(item.isEndStation())//end station
				{
					holder.getIvLine().setImageResource(R.drawable.station_last_grey);
				}else//mid stations
				{
					holder.getIvLine().setImageResource(R.drawable.line_mid_grey);
				}
			}else//非站点
			{
				holder.getIvLine().setImageResource(R.drawable.line_mid_grey2);
			}
		}else//is green station
		{
			if(item.isStation())//站点
			{
				if(item.isStartStation())//start station
				{
					holder.getIvLine().setImageResource(R.drawable.station_first_green);
				}else if(item.isEndStation())//end station
				{
					holder.getIvLine().setImageResource(R.drawable.station_last_green);
				}else//mid stations
				{
					holder.getIvLine().setImageResource((R.drawable.line_mid_green));
				}
			}else//非站点
			{
				holder.getIvLine().setImageResource(R.drawable.line_mid_green2);
			}
		}
		
		
		// There are three bus cases. Buses on a passed row show a green bus and a parsed reach
		// time. Buses at the waiting station show a green bus and the arrived text. Buses
		// elsewhere ahead show a grey bus and no time. In each case the count appears only for
		// more than one bus.
		if(item.getBusCount() > 0)
		{
			holder.getIvBus().setVisibility(View.VISIBLE);
			if(item.isFrontStation())//被车辆驶过的站点
			{
				if(item.getBusCount() > 1)
				{
					holder.getTvBusCount().setVisibility(View.VISIBLE);
					holder.getTvBusCount().setText(Integer.toString(item.getBusCount()));
				}else{//有且只有一辆车
					holder.getTvBusCount().setVisibility(View.GONE);
				}
				holder.getTvReachTime().setVisibility(View.VISIBLE);
				// The reach time is parsed only when the station number has no '-'; otherwise the
				// view is made visible but its text is not changed here.
				if(!item.getStationNum().contains("-"))
					holder.getTvReachTime().setText(ParserUtil.parseReachtimeInfo(item.getStationNum(), item.getReachTime()));
				holder.getIvBus().setImageResource(R.drawable.bus_green);
			}else//未被车辆驶过
			{
				if(item.isWaitingStation())
				{
					if(item.getBusCount() > 1)
					{
						holder.getTvBusCount().setVisibility(View.VISIBLE);
						holder.getTvBusCount().setText(Integer.toString(item.getBusCount()));
					}else{//有且只有一辆车
						holder.getTvBusCount().setVisibility(View.GONE);
					}
					holder.getTvReachTime().setVisibility(View.VISIBLE);
					holder.getTvReachTime().setText(R.string.already_arrived_station);
					holder.getIvBus().setImageResource(R.drawable.bus_green);
				}else
				{
					holder.getIvBus().setImageResource(R.drawable.bus_grey);
					holder.getTvBusCount().setVisibility(View.GONE);
					// busCount is at least 1 in this branch, so != 1 means two or more; e.g. 3
					// buses shows the count "3".
					if(item.getBusCount() != 1)
					{
						holder.getTvBusCount().setVisibility(View.VISIBLE);
						holder.getTvBusCount().setText(Integer.toString(item.getBusCount()));
					}
					holder.getTvReachTime().setVisibility(View.GONE);
				}
			}
		}else
		{
			// With no bus, all three bus views are hidden so a recycled row does not keep icons
			// from its previous position.
			holder.getIvBus().setVisibility(View.GONE);
			holder.getTvBusCount().setVisibility(View.GONE);
			holder.getTvReachTime().setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Runs once per inflated row. The waiting-station image gets the animation list and is started
	 * here, so the animation keeps running while getView only shows or hides it. The cast requires
	 * animation_list_line to be an animation-list drawable.
	 */
	private void initViews(View convertView, ViewHolder holer) {
		TextView tvStationName = (TextView) convertView.findViewById(R.id.tvStationName);
		ImageView ivLine = (ImageView) convertView.findViewById(R.id.ivLine);
		ImageView ivWaitingStation = (ImageView) convertView.findViewById(R.id.ivWaitingStation);
		ivWaitingStation.setImageResource(R.drawable.animation_list_line);
		AnimationDrawable animationDrawable = (AnimationDrawable)ivWaitingStation.getDrawable();
		animationDrawable.start();
		ImageView ivBus = (ImageView) convertView.findViewById(R.id.ivBus);
		TextView tvBusCount = (TextView) convertView.findViewById(R.id.tvBusCount);
		TextView tvReachTime = (TextView) convertView.findViewById(R.id.tvReachTime);
		holer.setIvBus(ivBus)
			 .setIvLine(ivLine)
			 .setIvWaitingStation(ivWaitingStation)
			 .setTvBusCount(tvBusCount)
			 .setTvStationName(tvStationName)
			 .setTvReachTime(tvReachTime);
	}

	/**
	 * Setters return this so initViews can fill all six views in one chained call.
	 */
	private class ViewHolder
	{
		private TextView tvStationName;
		private ImageView ivLine;
		private ImageView ivWaitingStation;
		private ImageView ivBus;
		private TextView tvBusCount;
		private TextView tvReachTime;
		
		public TextView getTvStationName() {
			return tvStationName;
		}
		public ViewHolder setTvStationName(TextView tvStationName) {
			this.tvStationName = tvStationName;
			return this;
		}
		public ImageView getIvLine() {
			return ivLine;
		}
		public ViewHolder setIvLine(ImageView ivLine) {
			this.ivLine = ivLine;
			return this;
		}
		public ImageView getIvWaitingStation() {
			return ivWaitingStation;
		}
		public ViewHolder setIvWaitingStation(ImageView ivWaitingStation) {
			this.ivWaitingStation = ivWaitingStation;
			return this;
		}
		public ImageView getIvBus() {
			return ivBus;
		}
		public ViewHolder setIvBus(ImageView ivBus) {
			this.ivBus = ivBus;
			return this;
		}
		public TextView getTvBusCount() {
			return tvBusCount;
		}
		public ViewHolder setTvBusCount(TextView tvBusCount) {
			this.tvBusCount = tvBusCount;
			return this;
		}
		public TextView getTvReachTime() {
			return tvReachTime;
		}
		public ViewHolder setTvReachTime(TextView tvReachTime) {
			this.tvReachTime = tvReachTime;
			return this;
		}
	}

}
