/*
 * Draws a bus line as a horizontally scrolling strip of station cells with road cells between and
 * around them. It marks the current station and places bus icons on a station or on the road after
 * it. setStationList must run first, because it builds the cells that the two update methods find
 * by index: station j sits at child 2j+1, and road cells sit at the even indices. updateCarView
 * measures each car against the station stored by updateCurrentStationView. onLayout records the
 * widths that the current-station scroll uses, and every cell carries a ViewHolder tag so updates
 * can restyle it in place.
 */
package com.quavivio.app.bus.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.bus.R;
import com.quavivio.app.bus.bean.BusStation;
import com.quavivio.app.bus.bean.Car;
import com.quavivio.app.bus.util.CommonUtil;

import java.util.ArrayList;

public class ElectronBoardLayout extends HorizontalScrollView {
	private LayoutInflater mLayoutInflater;
	private int mScreenWidth;
	private int mItemWidth;

	private LinearLayout stationContainer;
	
	/**
	 * Holds the station cell that is currently highlighted. Its text goes back to black and its
	 * ball is removed when another station is chosen.
	 */
	private ViewHolder curStaationView;
	/**
	 * Cell count, which is twice the number of stations plus one.
	 */
	private int itemNum;
	
	private ArrayList<BusStation> stationList;
	/**
	 * Holders that received a bus in the last updateCarView, so the next call can reset just
	 * those. A holder appears once for each car placed on it.
	 */
	private ArrayList<ViewHolder> carViews;
	private BusStation currentStation;
	private int currentStationIdx;
	public OnItemClickListener mOnItemClickListener;
	

	public ElectronBoardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ElectronBoardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ElectronBoardLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		
		stationContainer = new LinearLayout(context);
		stationContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		stationContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(stationContainer);
		
		stationList = new ArrayList<BusStation>();
		carViews = new ArrayList<ViewHolder>();
	}
	
	/**
	 * 把一串文字转换为竖排显示，括号改为竖排括号︵︶
	 * 
	 * @param text
	 * @return
	 */
	public static String getVerticalText(String text) {
		// Consecutive ASCII letters stay on one line and break only before a non-letter. So
		// "AB路(东)" gives AB, 路, ︵, 东 and ︶, each on its own line. A letter at the very end gets no
		// trailing newline.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (isLetter(text.charAt(i))) {
				if (i + 1 < text.length() && !isLetter(text.charAt(i + 1))) {
					sb.append(text.charAt(i)).append("\n");
				} else {
					sb.append(text.charAt(i));
				}
			} else {
				if (text.charAt(i) == '(' || text.charAt(i) == '（') {
					sb.append("︵").append("\n");
				} else if (text.charAt(i) == ')' || text.charAt(i) == '）') {
					sb.append("︶").append("\n");
				} else {
					sb.append(text.charAt(i)).append("\n");
				}
			}
		}
		return sb.toString();
	}

	private static boolean isLetter(char c) {
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
	}
	
	public ArrayList<BusStation> getStationList() {
		return stationList;
	}


	/**
	 * Copies the caller's list instead of keeping it, and rebuilds every cell, which discards the
	 * old cells together with their bus marks.
	 */
	public void setStationList(ArrayList<BusStation> stationList) {
		this.stationList.clear();
		this.stationList.addAll(stationList);
		stationContainer.removeAllViews();
		
		// Three stations give seven cells: road, station 1, road, station 2, road, station 3,
		// road.
		itemNum = stationList.size() * 2 + 1;
		int j = 0;
		for (int i = 0; i < itemNum; i++) {
			ViewHolder holder = new ViewHolder();
			View v = mLayoutInflater.inflate(R.layout.electronboard_station_item, null);
			holder.stationName = (TextView) v.findViewById(R.id.stationName);
			holder.busNum = (TextView) v.findViewById(R.id.busNum);
			holder.ball = (ImageView) v.findViewById(R.id.ball);
			holder.busIcon = (ImageView) v.findViewById(R.id.busIcon);
			holder.stationItem = v.findViewById(R.id.stationItem);
			v.setTag(holder);
			
			// Odd indices are stations, and j counts them, so station j lands at child 2j+1. Each
			// station is labelled with its 1-based number above its vertical name.
			if (i % 2 == 1) {
				holder.stationName.setVisibility(View.VISIBLE);
				holder.ball.setVisibility(View.VISIBLE);
				holder.ball.setImageResource(R.drawable.ball);
				holder.stationName.setText((j+1)+"\n"+getVerticalText(stationList.get(j).name));
				// This copy is captured by the click listener, which reports the station index
				// rather than the cell index.
				final int position = j;
				holder.stationItem.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onItemClick(v, position);
						}
						
					}
				});
				j++;
			}else{
				holder.ball.setBackgroundResource(R.drawable.road_bg);
			}
			stationContainer.addView(v);
		}
	}
	

	/**
	 * Null cars leave the board unchanged.
	 */
	public void updateCarView(ArrayList<Car> cars) {
		if (cars != null) {
			try {
				// Undoes the previous placement before drawing again: counts, badges and icons,
				// including any grey icon.
				for (ViewHolder v : carViews) {
					v.carNum = 0;
					v.busNum.setVisibility(View.INVISIBLE);
					v.busIcon.setVisibility(View.INVISIBLE);
					v.busIcon.setImageResource(R.drawable.bus_ico);
				}
				carViews.clear();

				ViewHolder holder;
				Car bus;
				BusStation station;
				int state;
				int diff;
				for (int i = 0; i < cars.size(); i++) {
					for (int j = 0; j < stationList.size(); j++) {
						bus = cars.get(i);
						// A car with this id is drawn on the first road cell, before station 1,
						// whatever its station fields hold.
						if(bus.carid == -520){
							holder = (ViewHolder) stationContainer.getChildAt(0).getTag();
							holder.carNum++;
							if (holder.carNum > 1) {
								holder.busNum.setVisibility(View.VISIBLE);
								holder.busNum.setText(String.valueOf(holder.carNum));
							}
							holder.busIcon.setVisibility(View.VISIBLE);
							carViews.add(holder);
							break;
						}else{
							diff = 0;
							station = stationList.get(j);
							try {
								// The result is positive when the current station lies after the
								// car's station. If currentStation is still null, the call throws,
								// the error is printed, and diff stays 0.
								diff = CommonUtil.getDifference(bus.staticinRefId, currentStation.id, stationList);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (station.id.equals(bus.staticinRefId)) {
								state = bus.staticinRefState;
								// States 1 and 3 place the car on the station cell, which turns
								// grey once diff is below 0. Any other state places it on the road
								// cell after the station, which is grey already at diff 0.
								if (state == 1 || state == 3) {
									holder = (ViewHolder) stationContainer.getChildAt(j * 2 + 1).getTag();
									holder.carNum++;
									// The count badge appears only when a second car lands on the
									// same cell.
									if (holder.carNum > 1) {
										holder.busNum.setVisibility(View.VISIBLE);
										holder.busNum.setText(String.valueOf(holder.carNum));
									}
									holder.busIcon.setVisibility(View.VISIBLE);
									carViews.add(holder);
									if (diff < 0) {
										holder.busIcon.setImageResource(R.drawable.bus_ico_gray);
									}
								} else {
									if (j * 2 + 2 <= itemNum) {
										holder = (ViewHolder) stationContainer.getChildAt(j * 2 + 2).getTag();
										holder.busIcon.setVisibility(View.VISIBLE);
										holder.carNum++;
										if (holder.carNum > 1) {
											holder.busNum.setVisibility(View.VISIBLE);
											holder.busNum.setText(String.valueOf(holder.carNum));
										}
										carViews.add(holder);
										if (diff <= 0) {
											holder.busIcon.setImageResource(R.drawable.bus_ico_gray);
										}
									}
								}
								// For each car, only the first station whose id matches is used.
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stations before the current one lose their ball, the current one gets a red ball and a red
	 * name, and those after it get the plain ball. A null station changes nothing.
	 */
	public void updateCurrentStationView(BusStation busStation) {
		if (busStation != null) {
			currentStation = busStation;
			if (curStaationView != null) {
				curStaationView.stationName.setTextColor(Color.BLACK);
				curStaationView.ball.setImageDrawable(null);
			}
			boolean found = false;
			ViewHolder h;
			int count;
			for (int i = 0; i < stationList.size(); i++) {
				if(found){
					h= (ViewHolder) stationContainer.getChildAt(i * 2 + 1).getTag();
					h.ball.setImageResource(R.drawable.ball);
				}else{
					h= (ViewHolder) stationContainer.getChildAt(i * 2 + 1).getTag();
					h.ball.setImageDrawable(null);
				}
				if (busStation.id.equals(stationList.get(i).id)) {
					found = true;
					currentStationIdx = i;
					h = (ViewHolder) stationContainer.getChildAt(currentStationIdx * 2 + 1).getTag();
					h.stationName.setTextColor(Color.RED);
					h.ball.setImageResource(R.drawable.ball_red);
					curStaationView = h;
					
					if(mItemWidth != 0){
						count = mScreenWidth / mItemWidth;
						// Scrolls by whole cells once onLayout has measured one. A 720-pixel view
						// with 60-pixel cells fits 12, so station index 10 scrolls to (20 - 12 +
						// 3) × 60 = 660.
						scrollTo((currentStationIdx * 2 - count + 3) * mItemWidth, 0);
					}
				}
			}
		}
	}

	/**
	 * carNum counts the cars placed on this cell since the last reset.
	 */
	public static class ViewHolder {
		View stationItem;
		TextView stationName;
		TextView busNum;
		ImageView busIcon;
		ImageView ball;
		int carNum;
	}

	/**
	 * Takes the width of the first cell as the width of every cell. Until a layout has run with
	 * cells present, mItemWidth is 0 and no scroll happens.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mScreenWidth = getWidth();
		if(stationContainer.getChildCount()>0){
			mItemWidth = stationContainer.getChildAt(0).getWidth();
			System.out.println(mItemWidth);
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
	
	public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


}
