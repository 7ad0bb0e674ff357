/*
 * Lists long-distance coach services from a list of SZBusQueryDetail objects rather than from the
 * string maps handed to SimpleAdapter. getCount, getItem and getView all index the bus list. Each
 * row shows a summary and a collapsible detail section. getView collapses the section on every
 * bind, and a click on the row toggles it and swaps the arrow icon.
 */
package com.belrero.yxw.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.model.SZBusQueryDetail;

import java.util.List;
import java.util.Map;

public class LongDistanceLineListAdapter extends SimpleAdapter {
	Context thisContext;
	List<Map<String, String>> dataList;
	private LayoutInflater inflater;
	List<SZBusQueryDetail> retlistBusDetails;

	/**
	 * The data list only reaches the SimpleAdapter superclass; buslist decides the row count and
	 * the row contents.
	 */
	public LongDistanceLineListAdapter(Context context,
			List<Map<String, String>> data, int resource, String[] from,
			int[] to, List<SZBusQueryDetail> buslist) {
		super(context, data, resource, from, to);
		this.thisContext = context;
		this.dataList = data;
		this.inflater = LayoutInflater.from(context);
		this.retlistBusDetails = buslist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {

			final SZBusQueryDetail bus = retlistBusDetails.get(position);
			final VHCommon holder;

			// On first use of a row, template_longdistanceline is inflated and its views are
			// cached in a VHCommon tag; recycled rows reuse that tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.template_longdistanceline, null);
				holder = new VHCommon();
				holder.tvRich = (TextView) convertView.findViewById(R.id.tvRich);
				holder.tvWC = (TextView) convertView.findViewById(R.id.tvWC);
				holder.tvTuJ = (TextView) convertView.findViewById(R.id.tvTuJ);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tvtime);
				holder.tvMoney = (TextView) convertView
						.findViewById(R.id.tvmoney);
				holder.tvStart = (TextView) convertView
						.findViewById(R.id.tvclasses);

				holder.img_jiantou = (ImageView) convertView
						.findViewById(R.id.img_jiantou);
				holder.tvTime1 = (TextView) convertView
						.findViewById(R.id.tvtime1);
				holder.tvMoney1 = (TextView) convertView
						.findViewById(R.id.tvmoney1);
				holder.tvStart1 = (TextView) convertView
						.findViewById(R.id.tvclasses1);
                holder.lldetail = (LinearLayout) convertView.findViewById(R.id.lldetail);
				convertView.setTag(holder);
			} else {
				holder = (VHCommon) convertView.getTag();
			}

			 // A recycled row may have been left expanded, so each bind starts collapsed with the
			 // default arrow.
			 holder.lldetail.setVisibility(View.GONE);
			 holder.img_jiantou.setImageResource(R.drawable.ic_jiantou);
			 holder.tvTime.setText( bus.getStartInFirstTime());
			 holder.tvStart.setText( bus.getStartStationName() );
			 holder.tvMoney.setText( bus.getVehicleTypeName());
			 //应该是发车时间
			 holder.tvTime1.setText( bus.getStartInStopTime() );
			 // The time text is set but kept INVISIBLE, so it still reserves its space in the
			 // layout.
			 holder.tvTime1.setVisibility(View.INVISIBLE);
			 holder.tvStart1.setText( bus.getEndStationName() );
			 holder.tvMoney1.setText( bus.getFullPrice() );
			 // Distance gets the "公里" (km) suffix, so "120" shows as "120公里".
			 holder.tvRich.setText(bus.getDistance()+"公里");
			 holder.tvWC.setText( bus.getTotalSeats());
			 holder.tvTuJ.setText( bus.getViaStation() );
			// A new listener is set on every bind. It reads the holder from the clicked view's
			// tag, which works because the listener is attached to convertView itself.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {// 对图片进行点击判断
					// 从行视图的tag取出对应的holder
					VHCommon subHolder = (VHCommon) v.getTag();
					int flag = subHolder.lldetail.getVisibility();
					Bitmap bm = null;
					// GONE means collapsed, so the click expands the details and shows the down
					// arrow; otherwise it collapses them and restores the default arrow.
					if (flag == View.GONE) {
						bm = BitmapFactory.decodeResource(
								thisContext.getResources(),
								R.drawable.ic_jiantou_down);// 替换图片
						subHolder.img_jiantou.setImageBitmap(bm);
						subHolder.lldetail.setVisibility(View.VISIBLE);
					} else {
						bm = BitmapFactory.decodeResource(
								thisContext.getResources(),
								R.drawable.ic_jiantou);// 替换图片
						subHolder.img_jiantou.setImageBitmap(bm);
						subHolder.lldetail.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			// Any failure while binding is only logged under the tag "abc", and the row view is
			// returned as far as binding got.
			Log.e("abc", e.getMessage());
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return retlistBusDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return retlistBusDetails.get(position);
	}

	static class VHCommon {

		TextView tvRich;
		TextView tvWC;
		TextView tvTuJ;
		TextView tvTime;
		TextView tvMoney;
		TextView tvStart;

		ImageView img_jiantou;
		LinearLayout lldetail;// 全部包含起来的，转换时好使
		TextView tvTime1;
		TextView tvMoney1;
		TextView tvStart1;

	}
}
