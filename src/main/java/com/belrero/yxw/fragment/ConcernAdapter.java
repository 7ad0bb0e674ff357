/*
 * Backs a list view with at most the first three concerned bus lines, inflating one row layout per
 * item and reusing rows through a holder kept in the view tag. Each row shows the line name with a
 * suffix, the start station and an end-station label. It also asks the HTTP manager to fill the
 * row's time view for that start station and line. Tapping a row opens the line detail screen with
 * the line name and waiting station as extras.
 */
package com.belrero.yxw.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yxw.LineDetailActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.ConcernedBusLine;
import com.belrero.yxw.manager.HttpManager;

import java.util.List;

public class ConcernAdapter extends BaseAdapter {
	private Context context;
	private List<ConcernedBusLine> concernedBusLines;
	private HttpManager http;
	

	public ConcernAdapter(Context context,
			List<ConcernedBusLine> concernedBusLines, HttpManager http) {
		this.context = context;
		this.concernedBusLines = concernedBusLines;
		this.http = http;
	}

	@Override
	public int getCount() {

		// Caps the row count at three: a list of 5 gives 3, a list of 2 gives 2, and an empty list
		// gives 0.
		return concernedBusLines.size()<=3?concernedBusLines.size():3;
	}

	@Override
	public Object getItem(int position) {
		return concernedBusLines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder h;
		// Only a fresh inflate looks up the child views; a recycled row gets back the holder
		// stored in its tag here.
		if (convertView == null) {
			h = new ViewHoder();
			convertView = View.inflate(context, R.layout.lsv_concern_item, null);
			h.name=(TextView)convertView.findViewById(R.id.textView1);
			h.name.setMovementMethod(ScrollingMovementMethod.getInstance());
			h.shijian=(TextView)convertView.findViewById(R.id.textView3);
			h.zhandian=(TextView)convertView.findViewById(R.id.zhandian);
			h.luxian=(TextView)convertView.findViewById(R.id.luxian);
			convertView.setTag(h);
		} else {
			h = (ViewHoder)convertView.getTag();
		}
		// A new listener is set on every bind, since a recycled row may now show a different
		// position.
		convertView.setOnClickListener(new ItemClick(position));
		ConcernedBusLine con=concernedBusLines.get(position);
		// Every bind, including a rebind of a recycled row, issues this request and hands it the
		// time view to fill.
		http.getMinReachTimeSs(con.getStartStation(), con.getLineName(),1,null,null,h.shijian);
		h.name.setText(con.getLineName()+"路");
		h.zhandian.setText(con.getStartStation());
		h.luxian.setText("开往"+con.getEndStation());
		
		return convertView;
	}


	class ViewHoder {
		TextView name,shijian,zhandian,luxian,juli;
	}
	
private class ItemClick implements View.OnClickListener {
		
		private int position;
		
		public ItemClick(int position){
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			ConcernedBusLine concernedBusLine = concernedBusLines.get(position);
			Intent intent = LineDetailActivity_.intent(context).get();
			intent.putExtra("lineName", concernedBusLine.getLineName());
			intent.putExtra("waitingStation", concernedBusLine.getWaitingStation());
			context.startActivity(intent);			
		}
		
	}
}
