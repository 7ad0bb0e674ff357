/*
 * Builds one row per TransferDetailItem of a transfer plan, choosing a layout by item type: start
 * and end points, bus legs, metro legs and walking legs. Point and vehicle rows get street-view
 * buttons whose StreetscapeClick turns the leg's GeoPoint into degrees for StreetViewHelper. Bus
 * rows also show the arrival text passed at construction, but only on the leg whose top info
 * equals firstStation. Metro rows instead tint the line view by a three-character line name taken
 * from the middle info. For each known type a fresh view is inflated and the recycled one is not
 * reused.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.TransferDetailItem;
import com.belrero.yxw.util.StreetViewHelper;

public class TransferDetailAdapter extends BaseArrayAdapter<TransferDetailItem> {
	/**
	 * Arrival text and the station it applies to, supplied by the caller; getView replaces a null
	 * in either with the placeholder 暂无数据 the first time a bus row is bound, and the replacement
	 * stays in the field for later rows.
	 */
	String arrivedInfo;
	String firstStation;

	public TransferDetailAdapter(Context context, int resourceId,
			String arrivedInfo, String firstStation) {
		super(context, resourceId);
		this.arrivedInfo = arrivedInfo;
		this.firstStation = firstStation;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransferDetailItem item = getItem(position);
		Log.i("2", item.toString());
		// Type codes 1 to 5 pick the row kind; any other type returns convertView exactly as
		// passed, whether a recycled view or null.
		switch (item.getType()) {
		case 1: // start point
			convertView = initPointViews(parent, item, R.drawable.circle_start);
			break;
		case 2: // end point
			convertView = initPointViews(parent, item, R.drawable.circle_end);
			break;
		case 3: // bus
			if (arrivedInfo == null) {
				arrivedInfo = "暂无数据";
			}
			if (firstStation == null) {
				firstStation = "暂无数据";
			}
			convertView = initVehicalViews(parent, item,
					R.drawable.bus_transfer, R.drawable.bus_grey, arrivedInfo,
					firstStation);
			break;
		case 4: // metro
			convertView = initVehicalViews_1(parent, item,
					R.drawable.metro_transfer, R.drawable.metro_gray);
			break;
		case 5: // walk
			convertView = initWalkViews(parent, item);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Point rows show the item's info text with the start or end circle icon chosen by getView.
	 */
	private View initPointViews(ViewGroup parent, TransferDetailItem item,
			int iconId) {
		View convertView = layoutInflater.inflate(
				R.layout.listview_transfer_detail_point_item, parent, false);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		Button btnStreetscape = (Button) convertView
				.findViewById(R.id.btnStreetscape);
		tvInfo.setText(item.getInfo());
		ivIcon.setImageResource(iconId);
		btnStreetscape.setOnClickListener(new StreetscapeClick(item.getPoint()));
		return convertView;
	}

	private View initVehicalViews(ViewGroup parent, TransferDetailItem item,
			int iconId, int vehicalId, String arrivedTime, String firstStation) {
		View convertView = layoutInflater.inflate(
				R.layout.listview_transfer_detail_vehical_item, parent, false);
		TextView tvTopInfo = (TextView) convertView
				.findViewById(R.id.tvTopInfo);
		TextView tvMiddleInfo = (TextView) convertView
				.findViewById(R.id.tvMiddleInfo);
		TextView tvBottomInfo = (TextView) convertView
				.findViewById(R.id.tvBottomInfo);
		ImageView ivTopIcon = (ImageView) convertView
				.findViewById(R.id.ivTopIcon);
		ImageView ivBottomIcon = (ImageView) convertView
				.findViewById(R.id.ivBottomIcon);
		Button btnTopStreetscape = (Button) convertView
				.findViewById(R.id.btnTopStreetscape);
		Button btnBottomStreetscape = (Button) convertView
				.findViewById(R.id.btnBottomStreetscape);
		ImageView ivVehical = (ImageView) convertView
				.findViewById(R.id.ivVehical);
		TextView tvTransferLineArrivdeTime = (TextView) convertView
				.findViewById(R.id.tvTransferLineArrivdeTime_1);
		// Selected so that a marquee ellipsize, if the layout sets one, can scroll the text.
		tvTransferLineArrivdeTime.setSelected(true);

		// The arrival line appears only when arrivedTime is not the no-realtime-data message, this
		// leg's top station equals firstStation, and firstStation is not the placeholder; every
		// other leg hides it. item.getTopInfo() must not be null here.
		if (!"暂无实时公交数据，敬请期待".equals(arrivedTime)
				&& item.getTopInfo().equals(firstStation)
				&& !"暂无数据".equals(firstStation)) {
			// Either of the two mismatch messages from the arrival lookup is hidden and cleared
			// instead of being shown as an arrival time.
			if (arrivedTime.equals("换乘线路和电子站牌线路不匹配")
					|| "换乘站名与电子站牌站名不匹配".equals(arrivedTime)) {
				tvTransferLineArrivdeTime.setVisibility(View.GONE);
				tvTransferLineArrivdeTime.setText("");
			} else {
				tvTransferLineArrivdeTime.setVisibility(View.VISIBLE);
				tvTransferLineArrivdeTime.setText(arrivedTime);
			}
		} else {
			tvTransferLineArrivdeTime.setVisibility(View.GONE);

		}

		ivVehical.setImageResource(vehicalId);
		tvTopInfo.setText(item.getTopInfo());
		tvMiddleInfo.setText(item.getMiddleInfo());
		tvBottomInfo.setText(item.getBottomInfo());
		ivTopIcon.setImageResource(iconId);
		// Both ends of a leg share one icon, while each button opens street view at its own end's
		// point.
		ivBottomIcon.setImageResource(iconId);
		btnTopStreetscape.setOnClickListener(new StreetscapeClick(item
				.getTopPoint()));
		btnBottomStreetscape.setOnClickListener(new StreetscapeClick(item
				.getBottomPoint()));
		return convertView;
	}

	private View initVehicalViews_1(ViewGroup parent, TransferDetailItem item,
			int iconId, int vehicalId) {
		View convertView = layoutInflater.inflate(
				R.layout.listview_transfer_detail_vehical_item, parent, false);
		TextView tvTopInfo = (TextView) convertView
				.findViewById(R.id.tvTopInfo);
		TextView tvMiddleInfo = (TextView) convertView
				.findViewById(R.id.tvMiddleInfo);
		TextView tvBottomInfo = (TextView) convertView
				.findViewById(R.id.tvBottomInfo);

		ImageView ivTopIcon = (ImageView) convertView
				.findViewById(R.id.ivTopIcon);
		ImageView ivBottomIcon = (ImageView) convertView
				.findViewById(R.id.ivBottomIcon);
		Button btnTopStreetscape = (Button) convertView
				.findViewById(R.id.btnTopStreetscape);
		Button btnBottomStreetscape = (Button) convertView
				.findViewById(R.id.btnBottomStreetscape);
		ImageView ivVehical = (ImageView) convertView
				.findViewById(R.id.ivVehical);

		View line = convertView.findViewById(R.id.line);
		// middleInfo needs at least five characters or substring throws; the characters at indexes
		// 2 to 4 are matched against four line names. Example: if they read 罗宝线 the line view gets
		// R.color.luobaoxian, and any unmatched name falls back to huanzhongxian.
		String linename = item.getMiddleInfo().substring(2, 5);
		if ("龙岗线".equals(linename)) {
			line.setBackgroundColor(context.getResources().getColor(
					R.color.longgangxian));
		} else if ("罗宝线".equals(linename)) {
			line.setBackgroundColor(context.getResources().getColor(
					R.color.luobaoxian));
		} else if ("龙华线".equals(linename)) {
			line.setBackgroundColor(context.getResources().getColor(
					R.color.longhuaxian));
		} else if ("蛇口线".equals(linename)) {
			line.setBackgroundColor(context.getResources().getColor(
					R.color.shekouxian));
		} else {
			line.setBackgroundColor(context.getResources().getColor(
					R.color.huanzhongxian));
		}

		ivVehical.setImageResource(vehicalId);
		tvTopInfo.setText(item.getTopInfo());
		tvMiddleInfo.setText(item.getMiddleInfo());
		tvBottomInfo.setText(item.getBottomInfo());

		ivTopIcon.setImageResource(iconId);
		ivBottomIcon.setImageResource(iconId);
		btnTopStreetscape.setOnClickListener(new StreetscapeClick(item
				.getTopPoint()));
		btnBottomStreetscape.setOnClickListener(new StreetscapeClick(item
				.getBottomPoint()));
		return convertView;
	}

	/**
	 * Walk rows carry only the info text, with no icon or street-view button.
	 */
	private View initWalkViews(ViewGroup parent, TransferDetailItem item) {
		View convertView = layoutInflater.inflate(
				R.layout.listview_transfer_detail_walk_item, parent, false);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		tvInfo.setText(item.getInfo());
		return convertView;
	}

	/**
	 * Captures a leg point when the row is built; a click converts its E6 integer coordinates to
	 * degrees, e.g. longitude 114057000 becomes 114.057, and passes longitude before latitude to
	 * StreetViewHelper.show.
	 */
	private class StreetscapeClick implements View.OnClickListener {
		private final GeoPoint point;

		public StreetscapeClick(GeoPoint point) {
			this.point = point;
		}

		@Override
		public void onClick(View v) {
			int longitude = point.getLongitudeE6();
			int latitude = point.getLatitudeE6();
			StreetViewHelper.show(context, longitude / 1E6, latitude / 1E6);
		}
	}
}
