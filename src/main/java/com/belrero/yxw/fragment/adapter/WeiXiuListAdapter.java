/*
 * List adapter for businesses: each row shows a picture, name, address, distance and a rating,
 * plus a grade button that reports the row view, the clicked button, the position and the item to
 * an optional OnClickBtListener. The constructor reads the saved lat and lon, sets up image
 * options and installs a PauseOnScrollListener on the given ListView, so image loading pauses
 * while the list is scrolled or flung. setDataAll swaps in a new list and refreshes the rows,
 * which are recycled through ViewHoder tags.
 */
package com.belrero.yxw.fragment.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.belrero.yxw.R;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.fragment.entity.QueryBusinessEn.QueryBusiness;
import com.belrero.yxw.util.ImageLoadUtil;
import com.belrero.yxw.widget.App;

import java.text.DecimalFormat;
import java.util.List;

public class WeiXiuListAdapter extends BaseAdapter {

	public interface OnClickBtListener {
		public void OnClickBt(View itemView, View clickedView, int position,
				QueryBusiness data);
	}

	private OnClickBtListener mBtOnClick;

	/**
	 * While no listener is set, taps on the grade button do nothing.
	 */
	public void setOnClickBtListener(OnClickBtListener btOnClick) {
		this.mBtOnClick = btOnClick;
	}

	private List<QueryBusiness> mData;
	private LayoutInflater mInflater;
	private int mItemHeight;
	private ImageLoadUtil imageLoad;
	private float lat;
	private float lon;
	private SharedPreferences Storagepinning;
	private DecimalFormat df;

	/**
	 * Replaces the list reference and redraws the rows; the list is not copied.
	 */
	public void setDataAll(List<QueryBusiness> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public WeiXiuListAdapter(Context context, List<QueryBusiness> data,
			ListView lsv) {

		this.mData = data;
		Storagepinning = App.getStoragepinning();
		// Each value falls back to 0 when nothing has been stored under its key.
		lat = Storagepinning.getFloat("lat", 0);
		lon = Storagepinning.getFloat("lon", 0);
		mInflater = LayoutInflater.from(context);
		ImageLoadUtil.initWeiXiuOptions();
		imageLoad = new ImageLoadUtil();
		// Always prints two decimal places with at least one integer digit, e.g. 1500 m gives 1.5
		// km, which prints as "1.50".
		df = new DecimalFormat("######0.00");
		lsv.setOnScrollListener(new PauseOnScrollListener(
				ImageLoadUtil.imageLoader, true, true));
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getItemHeight() {
		return mItemHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder h;
		// A new row gets its child views looked up once and stored as a tag; a recycled row takes
		// them back from its tag.
		if (convertView == null) {
			h = new ViewHoder();
			convertView = mInflater.inflate(R.layout.item_wei_xiu_list, parent,
					false);
			h.image = (ImageView) convertView.findViewById(R.id.imge_shop);
			h.StoreName = (TextView) convertView.findViewById(R.id.tv_StoreName);
			h.Price = (TextView) convertView.findViewById(R.id.tv_Price);
			h.address = (TextView) convertView.findViewById(R.id.tv_address);

			h.dis = (TextView) convertView.findViewById(R.id.tv_dis);
			h.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);
			h.bt_grade = (Button) convertView.findViewById(R.id.bt_grade);
			h.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
			convertView.setTag(h);
		} else {
			h = (ViewHoder) convertView.getTag();
		}

		// Final copies so that the click listener captures this row's view and item.
		final View view = convertView;
		final QueryBusiness data = mData.get(position);
		imageLoad.displayImage(h.image, data.getPicUrl());
		h.StoreName.setText(data.getBussinessName());
		h.address.setText(data.getAddress());
		String disString = data.getDistance();

		LogUtils.i(data.getDistance() + "米");
		// With a null distance, neither distance view is set for this row.
		if (disString != null) {
			double dis = Double.parseDouble(disString);
			// For example, "850.7" shows "850" with 米 because the cast truncates, and "1500" shows
			// "1.50" with 千米.
			if (dis >= 1000) {
				// 保留两位小数
				String disS = df.format(dis / 1000);
				h.dis.setText("" + disS);
				h.tv_km.setText("千米");
			} else {
				h.dis.setText("" + (int) dis);
				h.tv_km.setText("米");
			}

		}

		// The score string is parsed and truncated, so "4.8" gives a rating of 4.
		h.ratingBar.setRating((int) Double.parseDouble(data.getScore()));
		// A new listener is set on each bind, so a recycled button reports the current position
		// and item.
		h.bt_grade.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBtOnClick != null) {
					mBtOnClick.OnClickBt(view, v, position, data);
				}
			}
		});
		return convertView;
	}

	class ViewHoder {
		ImageView image;
		TextView StoreName;
		TextView Price;
		TextView address;
		RatingBar ratingBar;
		TextView tv_km;
		TextView dis;
		Button bt_grade;
	}

}
