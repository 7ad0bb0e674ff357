/*
 * Renders a transit plan as step rows in R.layout.template_plandetail, each with a text line and
 * an icon. The first TransferStation is where the rider boards and the last is the arrival. Each
 * row in between is either a ride on a line or a stop, and for a stop the rows before it decide
 * whether the rider gets off there or walks on to board again. Rows come from dataList, not from
 * the map data.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.model.TransferStation;

import java.util.List;
import java.util.Map;

public class TransferStationAdapter extends SimpleAdapter  {
		private List<TransferStation> datas;
		private Context mContext;
		/**
		 * Recomputed for each non-riding middle row from the rows before it, so only the first
		 * such row shows getting off and every later one, even after scrolling, shows walking.
		 */
		private boolean blnIsDow=false;
		private LayoutInflater inflater;
	 
		public TransferStationAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to, List<TransferStation> dataList) {
			super(context, data, resource, from, to);
			this.datas = dataList;
			this.mContext=context;
			inflater=LayoutInflater.from(mContext);
		}
	 
		public int getCount() {
			return datas.size();
		}
	 
		public Object getItem(int position) {
			return datas.get(position);
		}
	 
		public View getView(int position, View convertView, ViewGroup parent) {
			try{
				ViewHolder holder ;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.template_plandetail,
							null);
					holder = new ViewHolder();
					holder.tvleft = (TextView) convertView
							.findViewById(R.id.tvStationName);
					holder.imgright = (ImageView) convertView
							.findViewById(R.id.mapImg);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				TransferStation obj = datas.get(position);
				String str="";
				// The row's place is found with indexOf, so the first and last entries get the
				// start and end icons and their own text instead of the step rules below.
				if(datas.indexOf(obj)==0){
					holder.imgright.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.start));
					holder.tvleft.setText("在  "+obj.getContent()+" 上车");
				}else if(datas.indexOf(obj)==datas.size()-1){
					holder.imgright.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.end));
					holder.tvleft.setText("到达  "+obj.getContent());
				}else{ 
					// A type2 of "2" marks a riding step. A type of "1" then picks the bus icon,
					// and any other type picks gj4.
					if(obj.getType2().equalsIgnoreCase("2")){//乘坐
						str+="乘坐  "+obj.getContent();
						if(obj.getType().equalsIgnoreCase("1")){
							holder.imgright.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bus));
						}else{
							holder.imgright.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gj4));
						}
					}else{
						// the first such step is getting off, later ones walk to the next stop
						blnIsDow=false;
						// The scan covers indices 1 to position-1 and skips the start row. With
						// type2 values x,2,1,2,1,x, position 2 sees only "2" at index 1 and shows
						// getting off. Position 4 sees "1" at index 2 and shows walking.
						for(int i=1;i<position;i++){
							if(!"2".equalsIgnoreCase(datas.get(i).getType2())){
								blnIsDow=true;
							}
						}
						if(!blnIsDow){
							str+="在 "+obj.getContent()+" 下车";
							holder.imgright.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.changline));
							blnIsDow=true;
						}else{
							str+="步行到 "+obj.getContent()+" 上车";
							holder.imgright.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gj8));
						}
					}
					holder.tvleft.setText(str);
				}
			} catch (Exception e) {
				
			}
			// Any exception while binding is swallowed, and the row is returned as it stands.
			return convertView;
		}
	 
		static class ViewHolder {
			TextView tvleft;
			ImageView imgright;
		}
}
