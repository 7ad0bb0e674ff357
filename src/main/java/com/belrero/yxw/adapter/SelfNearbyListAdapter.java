/*
 * Binds nearby places into list rows showing name, distance and address, each with a "to here"
 * button and a phone button. getView inflates a row only when none is recycled and wires one click
 * listener per button at that point. On every bind it stores the current NearbyListItem as the tag
 * of both buttons. The listeners read that tag at click time, so a recycled row acts on the item
 * it currently shows: PhoneClick opens the dialer, and ToHereClick opens TransferActivity_ with
 * the place as destination.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.R;
import com.belrero.yxw.TransferActivity_;
import com.belrero.yxw.bean.NearbyListItem;

public class SelfNearbyListAdapter  extends BaseArrayAdapter<NearbyListItem>{

	public SelfNearbyListAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.listview_nearby_list_item, parent, false);
			TextView tvName=(TextView)convertView.findViewById(R.id.tvName);
			TextView tvDistance=(TextView)convertView.findViewById(R.id.tvDistance);
			TextView tvAddress=(TextView)convertView.findViewById(R.id.tvAddress);
			RelativeLayout rlToHere=(RelativeLayout)convertView.findViewById(R.id.rlToHere);
			RelativeLayout rlPhone=(RelativeLayout)convertView.findViewById(R.id.rlPhone);
			
			ImageView ivPhone=(ImageView)convertView.findViewById(R.id.ivPhone);
			
			// The listeners hold no item of their own; the item they act on comes from the tag set
			// below on each bind.
			rlToHere.setOnClickListener(new ToHereClick());
			rlPhone.setOnClickListener(new PhoneClick());
			
			ViewHolder holder=new ViewHolder();
			holder.setTvAddress(tvAddress).setTvDistance(tvDistance).setTvName(tvName).setRlPhone(rlPhone).setRlToHere(rlToHere)
				.setIvPhone(ivPhone);
			//将view与viewholder绑定在一起
			convertView.setTag(holder);
		}
		NearbyListItem item=getItem(position);
		ViewHolder holder=(ViewHolder)convertView.getTag();
		holder.getTvAddress().setText(item.getAddress());
		holder.getTvDistance().setText(item.getDistance());
		holder.getTvName().setText(item.getName());
		RelativeLayout rlToHere=holder.getRlToHere();
		RelativeLayout rlPhone=holder.getRlPhone();
		// Retagging on every bind is required because the same buttons serve different positions;
		// without it a click would act on an earlier item.
		rlToHere.setTag(item);
		rlPhone.setTag(item);
		
		// Both branches are needed, since a recycled row keeps the enabled state from its previous
		// item. An empty or null phone disables both the row and its icon.
		if(TextUtils.isEmpty(item.getPhone())){
			rlPhone.setEnabled(false);
			holder.getIvPhone().setEnabled(false);
		}else{
			rlPhone.setEnabled(true);
			holder.getIvPhone().setEnabled(true);
		}
		
		return convertView;
	}
	
	
	private class ViewHolder{
		private TextView tvName;
		private TextView tvDistance;
		private TextView  tvAddress;
		
		private RelativeLayout rlPhone;
		private RelativeLayout rlToHere;
		
		private ImageView ivPhone;
		
		public ImageView getIvPhone() {
			return ivPhone;
		}
		public ViewHolder setIvPhone(ImageView ivPhone) {
			this.ivPhone = ivPhone;
			return this;
		}
		public RelativeLayout getRlToHere() {
			return rlToHere;
		}
		public ViewHolder setRlToHere(RelativeLayout rlToHere) {
			this.rlToHere = rlToHere;
			return this;
		}
		public RelativeLayout getRlPhone() {
			return rlPhone;
		}
		public ViewHolder setRlPhone(RelativeLayout rlPhone) {
			this.rlPhone = rlPhone;
			return this;
		}
		public TextView getTvName() {
			return tvName;
		}
		public ViewHolder setTvName(TextView tvName) {
			this.tvName = tvName;
			return this;
		}
		public TextView getTvDistance() {
			return tvDistance;
		}
		public ViewHolder setTvDistance(TextView tvDistance) {
			this.tvDistance = tvDistance;
			return this;
		}
		public TextView getTvAddress() {
			return tvAddress;
		}
		public ViewHolder setTvAddress(TextView tvAddress) {
			this.tvAddress = tvAddress;
			return this;
		}

	}
	//拔打电话按钮事件
	private class PhoneClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			NearbyListItem item=(NearbyListItem)v.getTag();
			String phone=item.getPhone();
			
			if(!TextUtils.isEmpty(phone)){
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call. An empty number is ignored here as well as being disabled in getView.
				Uri uri=Uri.parse(String.format("tel:%s", phone));
				Intent intent =new Intent(Intent.ACTION_DIAL,uri);
				context.startActivity(intent);
			}
		}	
	}
	
	
	private class ToHereClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			NearbyListItem item=(NearbyListItem)v.getTag();
			String endName=item.getName();
			GeoPoint point=item.getPoint();
			
			// Passes the destination name and the point's E6 longitude and latitude values, and
			// sets autoSearch to true for the transfer screen.
			Intent intent=TransferActivity_.intent(context).get();
			intent.putExtra("endName", endName);
			intent.putExtra("endLongitude", point.getLongitudeE6());
			intent.putExtra("endLatitude", point.getLatitudeE6());
			intent.putExtra("autoSearch", true);
			context.startActivity(intent);
		}	
	}



	
}
