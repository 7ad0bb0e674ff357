/*
 * Shows a grid of nearby entries, each cell a title and a logo image taken from a
 * SelfDriveNearbyItem. getView inflates a cell only when no recycled view is supplied and keeps
 * its two child views in a ViewHolder stored as the view's tag. Later binds read that holder back
 * and only reset the text and image.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.SelfDriveNearbyItem;

public class SelfDriveNearbyAdapter extends BaseArrayAdapter<SelfDriveNearbyItem> {
	public SelfDriveNearbyAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled cell; a non-null one already carries a
		// holder from an earlier inflate.
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.gridview_nearby_item, parent, false);
			TextView tvTitle=(TextView)convertView.findViewById(R.id.tvTitle);
			ImageView ivLogo=(ImageView)convertView.findViewById(R.id.ivLogo);
			
			SelfDriveNearbyAdapter.ViewHolder holder=new ViewHolder();
			holder.setIvLogo(ivLogo).setTvTitle(tvTitle);
			//将view与viewholder绑定在一起
			convertView.setTag(holder);
		}
		SelfDriveNearbyItem item=getItem(position);
		
		ViewHolder holder=(ViewHolder)convertView.getTag();
		
		// Both values are set on every call because a recycled cell still shows the previous
		// item's title and logo.
		holder.getTvTitle().setText(item.getTitle());
		holder.getIvLogo().setImageResource(item.getLogoResId());
		
		return convertView;
		
	}
	
	private class ViewHolder{
		private TextView tvTitle;
		private ImageView ivLogo;
		
		public TextView getTvTitle() {
			return tvTitle;
		}
		
		public ViewHolder setTvTitle(TextView tvTitle) {
			this.tvTitle = tvTitle;
			return this;
		}
		
		public ImageView getIvLogo() {
			return ivLogo;
		}
		
		public ViewHolder setIvLogo(ImageView ivLogo) {
			this.ivLogo = ivLogo;
			return this;
		}
		
		
		
	}
	
}
