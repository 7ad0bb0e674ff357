/*
 * Lists transfer plans, one row each with the line summary rendered from HTML, cost time, total
 * and walk distances, and a badge for the plan kind. Binding a row whose item has a first station
 * starts an asynchronous HttpManager.getMinReachTime request. Its ReachTimeInfoListener writes the
 * result to the item, and writes it to the row as well while the arrival TextView's tag is still
 * that item. Tapping the arrival text opens LineDetailActivity_ for the plan's line, direction and
 * first station. Views are recycled through a ViewHolder kept as the row tag.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.LineDetailActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.TransferPlanItem;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.ParserUtil;

import java.util.Map;

public class TransferPlanAdapter extends BaseArrayAdapter<TransferPlanItem> {
	private final String lessTransfer;
	private final String lessWalk;
	private final String faster;
	private final HttpManager http;

	/**
	 * Badge labels are read once here from string resources, and this one HttpManager serves every
	 * arrival request the adapter makes.
	 */
	public TransferPlanAdapter(Context context, int resourceId) {
		super(context, resourceId);
		lessTransfer = context.getString(R.string.less_transfer);
		lessWalk = context.getString(R.string.less_walk);
		faster = context.getString(R.string.faster);
		http = new HttpManager(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.listview_transfer_plan_item, parent, false);
			ViewHolder holder = new ViewHolder();
			// initViews also stores the holder as the tag, which the getTag call below relies on
			// for new and recycled views alike.
			initViews(convertView, holder);
		}
		TransferPlanItem item = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.getTvTransferLineInfo().setText(
				Html.fromHtml(item.getTransferLineInfo()));
		holder.getTvCostTime().setText(item.getCostTime());
		holder.getTvTotalDistance().setText(item.getTotalDistance());
		holder.getTvWalkDistance().setText(item.getWalkDistance());
		// Each bind hides the arrival text and tags it with the current item, so a response for an
		// item the row no longer shows is dropped by the listener.
		holder.getTvTransferLineArrivdeTime().setVisibility(View.GONE);
		holder.getTvTransferLineArrivdeTime().setSelected(true);
		holder.getTvTransferLineArrivdeTime().setTag(item);
		TextView tvMinInfo = holder.getTvMinInfo();
		// A null first station sends no request; otherwise one request goes out per bind,
		// including each time a recycled row comes back into view.
		if (item.getFirstSta() == null) {
			holder.getTvTransferLineArrivdeTime().setVisibility(View.GONE);
		} else {
			getMinReachTime(item.getFirstSta(), item.getLineName(),
					item.getDirection(), holder, item);
		}

		// The listener is replaced on each bind, so a tap uses the current item's line, first
		// station and direction.
		holder.getTvTransferLineArrivdeTime()
				.setOnClickListener(
						new MyOnClickListener_rl(item.getLineName(), item
								.getFirstSta(), item.getDirection()));
		// Types 5, 6 and 4 pick the badge; any other type leaves the text and background the
		// recycled view already had.
		if (item.getType() == 5) {
			tvMinInfo.setText(lessTransfer);
			tvMinInfo.setBackgroundResource(R.drawable.bg_less_transfer);
		} else if (item.getType() == 6) {
			tvMinInfo.setText(lessWalk);
			tvMinInfo.setBackgroundResource(R.drawable.bg_less_walk);
		} else if (item.getType() == 4) {
			tvMinInfo.setText(faster);
			tvMinInfo.setBackgroundResource(R.drawable.bg_faster);
		}
		return convertView;
	}

	private void getMinReachTime(String firstSta, String lineName,
			int direction, ViewHolder holder, TransferPlanItem item) {
		http.getMinReachTime(firstSta, lineName, direction,
				new ReachTimeInfoListener(holder, item));
	}

	private void initViews(View convertView, ViewHolder holder) {
		TextView tvTransferLineInfo = (TextView) convertView
				.findViewById(R.id.tvTransferLineInfo);
		TextView tvCostTime = (TextView) convertView
				.findViewById(R.id.tvCostTime);
		TextView tvTotalDistance = (TextView) convertView
				.findViewById(R.id.tvTotalDistance);
		TextView tvWalkDistance = (TextView) convertView
				.findViewById(R.id.tvWalkDistance);
		TextView tvMinInfo = (TextView) convertView
				.findViewById(R.id.tvMinInfo);

		TextView tvTransferLineArrivdeTime = (TextView) convertView
				.findViewById(R.id.tvTransferLineArrivdeTime);
		// Setters return the holder for chaining, except setTvTransferLineArrivdeTime, which
		// returns void and so has to come last in the chain.
		holder.setTvTransferLineInfo(tvTransferLineInfo)
				.setTvCostTime(tvCostTime).setTvTotalDistance(tvTotalDistance)
				.setTvWalkDistance(tvWalkDistance)
				.setTvMinInfo(tvMinInfo)
				.setTvTransferLineArrivdeTime(tvTransferLineArrivdeTime);

		convertView.setTag(holder);
	}

	class MyOnClickListener_rl implements View.OnClickListener {
		String lineName;
		int direction;

		String waitingStation;

		public MyOnClickListener_rl(String lineName, String waitingStation,
				int direction) {
			this.lineName = lineName;
			this.waitingStation = waitingStation;

			this.direction = direction;
		}

		@Override
		public void onClick(View view) {
			// With no line name there is nothing to open, so the tapped view is hidden instead.
			// The city is fixed to 深圳市 and fromType to gist_bus_change.
			if (lineName != null) {
				Intent intent = LineDetailActivity_.intent(context).get();
				intent.putExtra("waitingStation", waitingStation);
				intent.putExtra("cityName", "深圳市");
				intent.putExtra("lineName", lineName);
				intent.putExtra("direction", direction);
				intent.putExtra("fromType", "gist_bus_change");
				context.startActivity(intent);
			} else {
				view.setVisibility(View.GONE);
			}
		}

	}

	private class ReachTimeInfoListener implements
			DataListener<Map<String, String>> {

		private final ViewHolder holder;
		private final TransferPlanItem item;

		public ReachTimeInfoListener(ViewHolder holder, TransferPlanItem item) {
			this.holder = holder;
			this.item = item;
		}

		@Override
		public void onSuccess(Map<String, String> map) {
			// staNum must be a decimal integer string; if it is absent or not numeric, parseInt
			// throws NumberFormatException. reachTime is built from staNum and timeCost, then
			// combined with the station count, bus id and first station into the text shown.
			String staNum = map.get("staNum");
			String busId = map.get("busId");
			String timeCost = map.get("timeCost");
			int stationNum = Integer.parseInt(staNum);
			String reachTime = ParserUtil.parseReachtimeInfo(staNum, timeCost);
			String arrivingInfo = ParserUtil.parseArrivingInfo(stationNum,
					busId, reachTime, item.getFirstSta());

			// The text is kept on the item, and shown in the view while the row still shows it.
			item.setArrivdetime(arrivingInfo);
			// Reference comparison, so only the very item object bound last to this row counts as
			// a match.
			if (holder.getTvTransferLineArrivdeTime().getTag() != item) {
				return;
			}
			holder.getTvTransferLineArrivdeTime().setVisibility(View.VISIBLE);
			holder.getTvTransferLineArrivdeTime().setText(arrivingInfo);
		}

		@Override
		public void onFailure(Throwable error, int statusCode, String msg) {
			// On failure the item keeps the temporarily-no-data string, and a row still showing
			// that item hides its arrival line.
			String noData = context.getResources().getString(
					R.string.temporarily_no_data);
			item.setArrivdetime(noData);
			if (holder.getTvTransferLineArrivdeTime().getTag() != item) {
				return;
			}
			holder.getTvTransferLineArrivdeTime().setText(noData);
			holder.getTvTransferLineArrivdeTime().setVisibility(View.GONE);

		}

	}

	/**
	 * Holds a row's TextViews; getView creates one per inflated view and stores it as that view's
	 * tag.
	 */
	private class ViewHolder {
		private TextView tvMinInfo;
		private TextView tvTransferLineInfo;
		private TextView tvCostTime;
		private TextView tvTotalDistance;
		private TextView tvWalkDistance;
		private TextView tvTransferLineArrivdeTime;

		public TextView getTvTransferLineArrivdeTime() {
			return tvTransferLineArrivdeTime;
		}

		public void setTvTransferLineArrivdeTime(
				TextView tvTransferLineArrivdeTime) {
			this.tvTransferLineArrivdeTime = tvTransferLineArrivdeTime;
		}

		public TextView getTvMinInfo() {
			return tvMinInfo;
		}

		public ViewHolder setTvMinInfo(TextView tvMinInfo) {
			this.tvMinInfo = tvMinInfo;
			return this;
		}

		public TextView getTvTransferLineInfo() {
			return tvTransferLineInfo;
		}

		public ViewHolder setTvTransferLineInfo(TextView tvTransferLineInfo) {
			this.tvTransferLineInfo = tvTransferLineInfo;
			return this;
		}

		public TextView getTvCostTime() {
			return tvCostTime;
		}

		public ViewHolder setTvCostTime(TextView tvCostTime) {
			this.tvCostTime = tvCostTime;
			return this;
		}

		public TextView getTvTotalDistance() {
			return tvTotalDistance;
		}

		public ViewHolder setTvTotalDistance(TextView tvTotalDistance) {
			this.tvTotalDistance = tvTotalDistance;
			return this;
		}

		public TextView getTvWalkDistance() {
			return tvWalkDistance;
		}

		public ViewHolder setTvWalkDistance(TextView tvWalkDistance) {
			this.tvWalkDistance = tvWalkDistance;
			return this;
		}
	}
}
