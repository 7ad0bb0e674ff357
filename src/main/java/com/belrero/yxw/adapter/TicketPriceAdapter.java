/*
 * Shows ship departures as rows with a time and up to three ticket counts, one per cabin class,
 * taken in the order of each ShipData's class list. getCount and getItem read the list passed to
 * the constructor directly. getView caches the row's four text views in a ViewHolder tag. It then
 * fills them according to how many class entries the departure has.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.ClassType;
import com.belrero.yxw.bean.ShipData;

import java.util.List;

public class TicketPriceAdapter extends BaseAdapter {
	List<ShipData> shipDatas;
	Context context;

	public TicketPriceAdapter(List<ShipData> shipDatas, Context context) {
		this.shipDatas = shipDatas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return shipDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return shipDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lunchuan_piaojia_item, parent, false);
			TextView tvtime = (TextView) convertView.findViewById(R.id.tvtime);
			TextView numte = (TextView) convertView.findViewById(R.id.numte);
			TextView numtou = (TextView) convertView.findViewById(R.id.numtou);
			TextView numpu = (TextView) convertView.findViewById(R.id.numpu);
			ViewHolder holder = new ViewHolder();
			holder.setNumpu(numpu);
			holder.setNumte(numte);
			holder.setNumtou(numtou);
			holder.setTvtime(tvtime);
			// 将view与viewholder绑定在一起
			convertView.setTag(holder);
		}
		// The time is read once here but written to the row only inside the two branches below.
		String time = shipDatas.get(position).getTime();
		
		// With three classes, entries 0, 1 and 2 go to the numpu, numtou and numte columns. Each
		// count is parsed as an integer and capped for display, so "12" shows as ">9" while "9" or
		// "5" shows as is.
		if(shipDatas.get(position).getClassTypes().size()==3){
			String pu = shipDatas.get(position).getClassTypes().get(0).getTicketnum();// 普
			String tou = shipDatas.get(position).getClassTypes().get(1).getTicketnum();// 头
			String te = shipDatas.get(position).getClassTypes().get(2).getTicketnum();// 特
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			
			if(Integer.parseInt(pu)>9) {
				holder.getNumpu().setText(">9");
			}else {
				holder.getNumpu().setText(pu);
			}
			
			if(Integer.parseInt(tou)>9) {
				holder.getNumtou().setText(">9");
			}else
				holder.getNumtou().setText(tou);
			
			if(Integer.parseInt(te)>9) {
				holder.getNumte().setText(">9");
			}else
				holder.getNumte().setText(te);
			
			holder.getTvtime().setText(time);
		}
		// With two classes only numpu and numtou get counts, and numte shows "/" to mark that the
		// third class is absent.
		if(shipDatas.get(position).getClassTypes().size()==2){
			String pu = shipDatas.get(position).getClassTypes().get(0).getTicketnum();
			String tou = shipDatas.get(position).getClassTypes().get(1).getTicketnum();
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(Integer.parseInt(pu)>9) {
				holder.getNumpu().setText(">9");
			}else
				holder.getNumpu().setText(pu);
			if(Integer.parseInt(tou)>9) {
				holder.getNumtou().setText(">9");
			}else
				holder.getNumtou().setText(tou);
			
			holder.getTvtime().setText(time);
			holder.getNumte().setText("/");
		}
		
		return convertView;
	}

	/**
	 * Created once per inflated row and reused through the view's tag, so every bind must
	 * overwrite all four fields it shows.
	 */
	private class ViewHolder {
		private TextView tvtime;// 时间
		private TextView numte;// 特
		private TextView numtou;// 头
		private TextView numpu;// 普

		public TextView getTvtime() {
			return tvtime;
		}

		public void setTvtime(TextView tvtime) {
			this.tvtime = tvtime;
		}

		public TextView getNumte() {
			return numte;
		}

		public void setNumte(TextView numte) {
			this.numte = numte;
		}

		public TextView getNumtou() {
			return numtou;
		}

		public void setNumtou(TextView numtou) {
			this.numtou = numtou;
		}

		public TextView getNumpu() {
			return numpu;
		}

		public void setNumpu(TextView numpu) {
			this.numpu = numpu;
		}
	}
}
