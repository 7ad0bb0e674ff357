/*
 * Renders a bus route as a horizontal strip of stops, with one inflated row per station, and marks
 * where the vehicles are. setBus must run first. It stores the activity, fills the
 * ll_buspalm_electronic_stops LinearLayout from the activity's mBusDataList, schedules a scroll to
 * the current stop and draws vehicle markers when real-time data is present. reset and
 * setTextAndImage then reuse those rows, reading stationIndex and allRealTimeStateList from the
 * same activity. Station indexes are 1-based, while child positions in the strip are 0-based.
 */
package com.belrero.yxw.buspalm;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.entity.BusStation;
import com.belrero.yxw.entity.RealTimeState;

public class ElectronicStopsLayout extends HorizontalScrollView {

	/**
	 * Set once by setBus; once it is non-null, later setBus calls do nothing, and reset and
	 * setTextAndImage depend on it.
	 */
	private BusPalmElecStopsActivity activity;
	private LinearLayout mBusDetailElectronicStopsList;

	public ElectronicStopsLayout(Context context) {
		super(context);
	}
	
	public ElectronicStopsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ElectronicStopsLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setBus(final BusPalmElecStopsActivity activity){
		// Only the first call builds the strip; later calls keep the rows and activity from that
		// first call.
		if(this.activity == null){
			this.activity = activity;
			// findViewById searches this view's own children, so the layout holding this scroll
			// view must contain a LinearLayout with this id.
			mBusDetailElectronicStopsList = (LinearLayout)findViewById(R.id.ll_buspalm_electronic_stops);
			
			if(this.activity.mBusDataList != null && activity.mBusDataList.size() > 0){
	    		int size = activity.mBusDataList.size();
	    		for (int i = 0;i < size;i ++) {
	    			BusStation busStation = activity.mBusDataList.get(i);
	    			// Passing i keeps each row's child position equal to its list position, which
	    			// addStopName uses to find the row it just added.
	    			addStopName(busStation.getName(), i);
	    		}
	    	}
			
			final DisplayMetrics dm = new DisplayMetrics();
	    	activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    	final int mWidth = dm.widthPixels;
	    	
	    	// 稍后将当前站滚动到屏幕中间
	    	Handler handler  = new Handler();   
	        // The 100 ms delay lets the rows be laid out first, since getLeft reads 0 before
	        // layout. The scroll x is the current stop's left edge minus half the screen width: a
	        // row at 900 px on a 720 px wide screen scrolls to 540.
	        handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					ElectronicStopsLayout.this
							.smoothScrollTo(
									mBusDetailElectronicStopsList
											.getChildAt(activity.stationIndex - 1)
											.getLeft()
											- mWidth / 2, 0);
				}
			}, 100);
			
			if(activity.allRealTimeStateList != null && activity.allRealTimeStateList.size() > 0){
				setTextAndImage();
			}
		}
	}
	
	
	
	/**
	 *
	 * @param stop_name
	 * @param index
	 */
	private void addStopName(String stop_name, int index) {
		
		LinearLayout convertView = (LinearLayout) LayoutInflater
				.from(activity)
				.inflate(R.layout.buspalm_buspalm_elecstops_detail, null);
	
		TextView tx = (TextView)convertView.findViewById(R.id.electronic_stop_in_stop_name);
		
		// 站名竖排显示，每个字一行
		char[] tmp = stop_name.toCharArray();
		// A two-character name yields each character followed by a newline, including a trailing
		// newline after the last character.
		String s = "";
    	for(char c : tmp){
    		s += c + "\n";
    	}
    	tx.setText(s);
		
		mBusDetailElectronicStopsList.addView(convertView);
		
		// The row is looked up by index, which matches the row just added only while rows are
		// appended in order to an initially empty strip.
		LinearLayout lin = (LinearLayout)mBusDetailElectronicStopsList.getChildAt(index);
		
		((ImageView)lin.findViewById(R.id.electronic_stop_in_car_pin)).setImageDrawable(null);
		((ImageView)lin.findViewById(R.id.electronic_stop_on_car_pin)).setImageDrawable(null);
		
		((TextView)lin.findViewById(R.id.electronic_stop_in_count)).setText("");
		((TextView)lin.findViewById(R.id.electronic_stop_on_count)).setText("");
		
		TextView textview = (TextView)lin.findViewById(R.id.electronic_stop_in_stop_name);

		// Every row except the current stop (stationIndex - 1) gets the default dot; the current
		// stop gets red text and the in-station dot.
		if(activity.stationIndex - 1 != index){
			textview.setCompoundDrawablesWithIntrinsicBounds(
					0, R.drawable.electronic_stop_default_dot, 0, 0);
		} else {
			textview.setTextColor(Color.RED);
			textview.setCompoundDrawablesWithIntrinsicBounds(
					0, R.drawable.electronic_stop_indot, 0, 0);
		}
	}
	
	/**
	 * 清空所有
	 */
	public void reset() {
		// Clears the counts and car pins on every row and restores the dots, keeping the number of
		// rows and their names unchanged.
		int size = mBusDetailElectronicStopsList.getChildCount();

		for (int i = 0; i < size; i++) {
			LinearLayout lin = (LinearLayout) mBusDetailElectronicStopsList
					.getChildAt(i);
			((ImageView) lin.findViewById(R.id.electronic_stop_in_car_pin))
					.setImageDrawable(null);
			((ImageView) lin.findViewById(R.id.electronic_stop_on_car_pin))
					.setImageDrawable(null);

			((TextView) lin.findViewById(R.id.electronic_stop_in_count))
					.setText("");
			((TextView) lin.findViewById(R.id.electronic_stop_on_count))
					.setText("");

			TextView textview = (TextView) lin
					.findViewById(R.id.electronic_stop_in_stop_name);
			
			if (activity.stationIndex - 1 != i) {
				textview.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.electronic_stop_default_dot, 0, 0);
			} else {
				textview.setTextColor(Color.RED);
				textview.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.electronic_stop_indot, 0, 0);
			}
		}
	}
		
	/**
	 * 设置车辆所在位置
	 */
	public void setTextAndImage() {

		// Counts accumulate in the row TextViews, so each call adds to what is already shown; a
		// second call without reset in between doubles every count.
		int size = activity.allRealTimeStateList.size();

		for (int i = 0; i < size; i++) {
			RealTimeState realTimeState = activity.allRealTimeStateList.get(i);
			// A state with getInStation 0 is drawn on its own station's row (currentStationIndex -
			// 1) using the in count and in pin. Any other value is drawn one row earlier
			// (currentStationIndex - 2) using the on count and on pin. For example, index 5 maps
			// to row 4 in the first case and row 3 in the second.
			if (realTimeState.getInStation() == 0) {

				LinearLayout lin = (LinearLayout) mBusDetailElectronicStopsList
						.getChildAt(realTimeState.getCurrentStationIndex() - 1);
				
				// The first row (station index 1) gets the pin but never an in count.
				if(realTimeState.getCurrentStationIndex() - 1 != 0){
					TextView tx = (TextView) lin
							.findViewById(R.id.electronic_stop_in_count);
			
					String tmp = tx.getText().toString();
		
					// An empty count starts at 1; otherwise the shown number is parsed and
					// incremented, so "2" becomes "3".
					if (tmp != null && !tmp.equals("")) {
						tx.setText(String.valueOf(Integer.valueOf(tmp) + 1));
					} else {
						tx.setText("1");
					}
				}
				
				// Both branches set the same in pin and differ only in the dot: the in-station dot
				// at the user's stop (stationIndex) and the on dot elsewhere.
				if (activity.stationIndex == realTimeState.getCurrentStationIndex()) {

					((ImageView) lin
							.findViewById(R.id.electronic_stop_in_car_pin))
							.setImageResource(R.drawable.electronic_stop_in_car_pin);

					((TextView) lin
							.findViewById(R.id.electronic_stop_in_stop_name))
							.setCompoundDrawablesWithIntrinsicBounds(
									0, R.drawable.electronic_stop_indot, 0, 0);
				} else {
					((ImageView) lin
							.findViewById(R.id.electronic_stop_in_car_pin))
							.setImageResource(R.drawable.electronic_stop_in_car_pin);

					((TextView) lin
							.findViewById(R.id.electronic_stop_in_stop_name))
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.electronic_stop_ondot, 0, 0);
				}
			} else {
				// Requires getCurrentStationIndex of at least 2 so that the earlier row exists.
				LinearLayout lin = (LinearLayout) mBusDetailElectronicStopsList
						.getChildAt(realTimeState.getCurrentStationIndex() - 2);

				TextView tx = (TextView) lin
						.findViewById(R.id.electronic_stop_on_count);
				String tmp = tx.getText().toString();

				if (tmp != null && !tmp.equals("")) {
					tx.setText(String.valueOf(Integer.valueOf(tmp) + 1));
				} else {
					tx.setText("1");
				}

				((ImageView) lin.findViewById(R.id.electronic_stop_on_car_pin))
						.setImageResource(R.drawable.electronic_stop_on_car_pin);
			}
		}

	}

	
}
