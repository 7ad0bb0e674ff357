/*
 * Shows orders held as string maps, one freshly inflated row per position, each with a cancel
 * button. Pressing cancel opens a confirmation dialog. Confirming starts cancelOrdertask, which
 * asks TaxiOnlineWS to cancel the order off the main thread. When the JSON status reports success,
 * the task removes the row from dataList and refreshes the list. dataList is the same list object
 * passed to the superclass, so removing from it also changes what SimpleAdapter sees.
 */
package com.belrero.yxw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.TaxiOnlineWS;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class taxiorderAdapter extends SimpleAdapter {
	private List<Map<String, String>> dataList;
	private LayoutInflater inflater;
	private TaxiOnlineWS ws;
	private Context mContext;
	/**
	 * Position of the order most recently sent for cancellation.
	 */
	int weizhi;

	public taxiorderAdapter(Context context,
			List<Map<String, String>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.mContext = context;
		this.dataList = data;
		this.inflater = LayoutInflater.from(mContext);
		ws = new TaxiOnlineWS();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Map<String, String> map=dataList.get(position);		
		// A new view is inflated on every call and convertView is ignored, so each row gets its
		// own holder and listener, and the holder is never stored as a tag.
		final View view = inflater.inflate(R.layout.taxiorder_template, null);
		ViewHolder holder = new ViewHolder();
		holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
		holder.tvStart = (TextView) view.findViewById(R.id.tvStart);
		holder.tvEnd = (TextView) view.findViewById(R.id.tvEnd);
		holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
		holder.tvDate.setText(JsonUtil.GetString(map,"date"));
		holder.tvStart.setText(JsonUtil.GetString(map,"start"));
		holder.tvEnd.setText(JsonUtil.GetString(map,"end"));
		holder.tvStatus.setText(JsonUtil.GetString(map,"status"));
		holder.btnCancel = (Button) view.findViewById(R.id.btnCancel);
		// The click handler captures the final position of this bind. The row view is never
		// reused, so that position stays tied to this row until the list is redrawn.
		holder.btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// mContext must be an Activity; the dialog is shown on its parent (a tab host), or on it when it stands alone.
				Activity screen = (Activity) mContext;
				DialogHelper.showComfrimDialog(screen.getParent() != null ? screen.getParent() : screen, "提示", "确认要取消该订单", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancel(position);						
					}
				},
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
					}
				});				
			}
		});
		
		return view;
	}

	static class ViewHolder {
		TextView tvDate, tvStart, tvEnd, tvStatus;
		Button btnCancel;
	}

	private void cancel(int position) {
		weizhi=position;
		cancelOrdertask taOrdertask = new cancelOrdertask();
		// The row map is captured before execution, so the background and completion steps act on
		// this exact order even if positions shift meanwhile.
		taOrdertask.row = dataList.get(position);
		taOrdertask.execute(position);
	}

	private class cancelOrdertask extends AsyncTask<Integer, Integer, JSONObject> {
		Map<String, String> row;

		@Override
		protected void onPostExecute(JSONObject result) {
			// A null result means the reply could not be parsed as JSON, and the list is then left
			// unchanged with no message.
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					DialogHelper.showTost(mContext, "取消成功。");					
					// The row is dropped only when the status check succeeds.
					dataList.remove(row);
					notifyDataSetChanged();
				}
			}
		}

		@Override
		protected JSONObject doInBackground(Integer... params) {
			JSONObject j = null;
			try {
				// Runs off the main thread; reads the order id from the row captured when the task was created.
				String orderid=JsonUtil.GetString(row, "ordered");
				// This web-service call blocks, and its string reply is parsed into a JSONObject.
				// A JSONException leaves j null.
				String json = ws.cancelOrder(orderid);
				j = new JSONObject(json);				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return j;
		}

	}
}
