/*
 * Lists damage reports with an image, address, description, report and handling times, and a
 * status label. Tapping any row opens ImagePagerActivity over the whole url list passed to the
 * constructor, starting at that row's position. That url list is therefore expected to line up
 * index for index with the adapter's items.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.loopj.android.image.SmartImageView;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.DamageReportBean;
import com.belrero.yxw.imageutil.ImagePagerActivity;
import com.belrero.yxw.util.ImageLoadUtil;

import java.util.List;

public class MyDamageReportAdapter extends BaseArrayAdapter<DamageReportBean> {
	
	Context mContext;
	/**
	 * Held by reference and converted to a fresh array on each tap, so later changes to the
	 * caller's list are seen.
	 */
	List<String> urls;
	private ImageLoadUtil imageLoadUtil;

	public MyDamageReportAdapter(Context context, int resource,List<String> data) {
		super(context, resource);
		mContext = context;
		urls = data;
		imageLoadUtil = new ImageLoadUtil(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.mydamagereport_item,  null);
			holder = new ViewHolder();
			holder.ivImage = (SmartImageView) convertView.findViewById(R.id.ivImage);
			holder.tvaddress = (TextView) convertView.findViewById(R.id.tvaddress);
			holder.tvevent_description = (TextView) convertView.findViewById(R.id.tvevent_description);
			holder.tvbroke_news_time = (TextView) convertView.findViewById(R.id.tvbroke_news_time);
			holder.tvhandling_time = (TextView) convertView.findViewById(R.id.tvhandling_time);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		DamageReportBean item = getItem(position);
		holder.tvaddress.setText(item.getAddress());
		holder.tvevent_description.setText(item.getEvent_description());
		holder.tvbroke_news_time.setText(item.getBroke_news_time());
		holder.tvhandling_time.setText(item.getHandling_time());
		// Only status "1" and "2" set the label's text and colour; any other value leaves the
		// label as it already was on this view.
		if("1".equals(item.getEvent_status()))
		{
			holder.tvStatus.setText("处理中");
			holder.tvStatus.setBackgroundColor(Color.parseColor("#e901fe"));
		}
		if("2".equals(item.getEvent_status()))
		{
			holder.tvStatus.setText("已处理");
			holder.tvStatus.setBackgroundColor(Color.parseColor("#4aa7e5"));
		}
		// The url is stored as the image's tag and read back for loading; a null url makes
		// toString throw.
		holder.ivImage.setTag(item.getImg_url());
		this.imageLoadUtil.displayImage(holder.ivImage, holder.ivImage.getTag().toString());
		// A new listener is built per bind and captures this row's final position as the pager's
		// start index.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String [] arr =  urls.toArray(new String[urls.size()]);
				imageBrower(position, arr);				
			}
        });	
		return convertView;
	}
	
	/**
	 * Passes the url array and start index under the keys image_urls and image_index.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}
	
	public static class ViewHolder{
        private SmartImageView ivImage;
        private TextView tvaddress;
        private TextView tvevent_description;
        private TextView tvbroke_news_time;
        private TextView tvhandling_time;
        private TextView tvStatus;
    }
}
