/*
 * Expandable list of airport bus lines, read straight from AirportBusActivity.core each time the
 * list asks for a count or a row. The base TwinRowListViewAdapter drives the calls to initHolder
 * and setHolder. Each row's header layout toggles its detail section, and lastClickHolder
 * remembers the open row so that opening another one collapses it.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.yxw.AirportBusActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.model.AirportBusMDL;
import com.belrero.yxw.widget.TwinRowListViewAdapter;
import com.belrero.yxw.widget.ViewHolder;

public class AirportBusAdapter extends TwinRowListViewAdapter{

	private ABHolder lastClickHolder;

	/**
	 * Set by casting the constructor's context, so the adapter must be created with an
	 * AirportBusActivity or construction throws ClassCastException.
	 */
	private final AirportBusActivity atvt;

	public AirportBusAdapter(Context context){
		super(context, R.layout.listitem_airportbus, new ABHolder());
		atvt = (AirportBusActivity)context;
	}

	@Override
	public int getCount() {
		return AirportBusActivity.core.getAirportBusDatas().size();
	}

	@Override
	public Object getItem(int position) {
		return AirportBusActivity.core.getAirportBusDatas().get(position);
	}

	@Override
	protected void initHolder(ViewHolder holder, View aRow) {
		ABHolder abh = (ABHolder)holder;
		abh.tvAirportbusLine = (TextView)aRow.findViewById(R.id.tvAirportbusLine);
		abh.tvAirportbusStation = (TextView)aRow.findViewById(R.id.tvAirportbusStation);
		abh.tvAirportbusTime = (TextView)aRow.findViewById(R.id.tvAirportbusTime);
		abh.tvruntime = (TextView)aRow.findViewById(R.id.tvruntime);
		abh.tvAirportbusCost = (TextView)aRow.findViewById(R.id.tvAirportbusCost);
		abh.tvAirportbusDetail = (TextView)aRow.findViewById(R.id.tvAirportbusDetail);
		abh.llholder = (LinearLayout)aRow.findViewById(R.id.llholder);
		abh.lldetail = (LinearLayout)aRow.findViewById(R.id.lldetail);
		abh.imgAirportbusDetail = (ImageView)aRow.findViewById(R.id.imageView1);
	}

	@Override
	protected void setHolder(ViewHolder holder, final View aRow, final int position) {
		final ABHolder abh = (ABHolder)holder;
		AirportBusMDL mdl = AirportBusActivity.core.getAirportBusDatas().get(position);
		abh.tvAirportbusLine.setText(mdl.getLine());
		abh.tvAirportbusStation.setText(mdl.getStation());
		abh.tvAirportbusTime.setText(mdl.getTime());
		abh.tvruntime.setText(mdl.getTime());
		abh.tvAirportbusCost.setText(mdl.getCost());
		abh.tvAirportbusDetail.setText(mdl.getDiscription());

		abh.llholder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A GONE detail means the row is collapsed, so this click expands it; otherwise
				// the click collapses the same row.
				if(abh.lldetail.getVisibility() == View.GONE){
					abh.clicked();
					itemClicked(aRow, position);
					// Skipped when the same holder is reopened, since restoring it would undo the
					// expansion made just above.
					if(lastClickHolder != null && lastClickHolder != abh)
						lastClickHolder.restore();
					lastClickHolder = abh;
				}else{
					abh.restore();
				}
			}
		});
	}

	@Override
	protected boolean itemClicked(View clickedListItem, int position){
		// Called from the click handler before lastClickHolder is reassigned, so here
		// lastClickHolder still points at the previously opened row.
		boolean clickedTheSameItem;
		clickedTheSameItem = super.itemClicked(clickedListItem, position);
		if(!clickedTheSameItem && lastClickHolder!=null)
			lastClickHolder.restore();
		return clickedTheSameItem;
	}

	/**
	 * In the expanded state the detail layout shows and the indicator image is hidden; restore
	 * reverses both.
	 */
	private static class ABHolder extends ViewHolder{
		TextView tvAirportbusLine,tvAirportbusStation,tvAirportbusTime,tvruntime,tvAirportbusCost,tvAirportbusDetail;
		LinearLayout llholder;
		LinearLayout lldetail;
		ImageView imgAirportbusDetail;
		int state = View.GONE;

		private void clicked(){
			lldetail.setVisibility(View.VISIBLE);
			imgAirportbusDetail.setVisibility(View.INVISIBLE);
		}

		private void restore(){
			lldetail.setVisibility(View.GONE);
			imgAirportbusDetail.setVisibility(View.VISIBLE);
		}
	}
}
