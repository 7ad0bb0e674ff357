/*
 * Lists the buses coming to a station as a collapsible list. The first car fills a header row, and
 * the rest go into a child container that a tap on the header shows or hides. Row views come from
 * a soft-reference pool, and setCarList returns every row to it before borrowing new ones. Row
 * text compares each car's station with the current station and line held in BusOnlineSDKEnv, so
 * those must be set for the distances to come out right. With no cars, the header shows a
 * placeholder saying the line is either out of service or waiting to depart.
 */
package com.quavivio.app.bus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.bus.BusOnlineSDKEnv;
import com.quavivio.app.bus.R;
import com.quavivio.app.bus.bean.Car;
import com.quavivio.app.bus.util.CommonUtil;

import java.util.ArrayList;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.impl.SoftReferenceObjectPool;

public class ExpandableListLayout extends LinearLayout {

	private Context mContext;
	private LinearLayout parentContainer;
	private LinearLayout childContainer;
	private ImageView indicator;

	private SoftReferenceObjectPool<View> viewPool;

	/**
	 * Tells whether the child rows are visible. It changes only while expendable is true.
	 */
	private boolean isExpend = false;
	/**
	 * True only when more than one car is set, because the header already shows the first car.
	 */
	private boolean expendable = false;

	private ArrayList<Car> carList;

	public ExpandableListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpandableListLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mContext = context;
		
		// The factory inflates a car row and tags it with its holder. A borrowed view may be a
		// recycled one, so each get...View call resets the visibility and text it relies on.
		viewPool = new SoftReferenceObjectPool<View>(new BasePoolableObjectFactory<View>(){

			@Override
			public View makeObject() throws Exception {
				View view = View.inflate(mContext, R.layout.car_item, null);
				ViewHolder holder = new ViewHolder();
				holder.text1 = (TextView) view.findViewById(R.id.text1);
				holder.text2 = (TextView) view.findViewById(R.id.text2);
				holder.divider = (ImageView) view.findViewById(R.id.divider);
				view.setTag(holder);
				return view;
			}});
		carList = new ArrayList<Car>();
		
		inflate(mContext, R.layout.expandable_list_layout, this);
		parentContainer = (LinearLayout) findViewById(R.id.parentContainer);
		findViewById(R.id.parrentLayout).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				expend();
			}
		});
		try {
			// The header shows the placeholder row until setCarList is first called.
			parentContainer.addView(getEmptyView());
		} catch (Exception e) {
			e.printStackTrace();
		}

		childContainer = (LinearLayout) findViewById(R.id.childContainer);
		childContainer.setVisibility(View.GONE);
		indicator = (ImageView) findViewById(R.id.indicator);
	}

	public void setCarList(ArrayList<Car> list) {
		// A null list leaves the current rows in place.
		if (list != null) {
			try {
				carList.clear();
				carList.addAll(list);

				if (parentContainer.getChildCount() > 0) {
					// The header never holds more than one row, so only child 0 goes back to the
					// pool.
					viewPool.returnObject(parentContainer.getChildAt(0));
				}
				parentContainer.removeAllViews();
				// Each pass takes child 0, so running the loop childCount times empties the
				// container.
				for (int i = childContainer.getChildCount() - 1; i >= 0; i--) {
					View view = childContainer.getChildAt(0);
					viewPool.returnObject(view);
					childContainer.removeView(view);
				}

				int size = carList.size();
				// With more than one car, the layout shows the header, the children and the
				// indicator. With one car it shows the header only, and with none it shows the
				// placeholder.
				if (size > 1) {
					parentContainer.addView(getParentView(list.get(0)));
					for (int i = 1; i < size; i++) {
						childContainer.addView(getChildView(list.get(i)));
					}
					expendable = true;
					indicator.setVisibility(View.VISIBLE);
				} else if (size == 1) {
					parentContainer.addView(getParentView(list.get(0)));
					expendable = false;
					indicator.setVisibility(View.INVISIBLE);
				} else {
					parentContainer.addView(getEmptyView());
					expendable = false;
					indicator.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isExpend(){
		return isExpend;
	}

	private View getEmptyView( ) throws Exception {
		View view = viewPool.borrowObject();
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.text1.setVisibility(View.VISIBLE);
		holder.divider.setVisibility(View.GONE);

		String text;
		// The out-of-service text appears only when a current line exists and its window excludes
		// the current time. Otherwise the waiting text is used.
		if(BusOnlineSDKEnv.sCurrentBusLine !=null && !CommonUtil.isOnService(BusOnlineSDKEnv.sCurrentBusLine))
			text = "不在服务时间内";
		else
			text = "等待发车";
		holder.text2.setText(text);
		return view;
	}

	/**
	 * Does nothing while fewer than two cars are set.
	 */
	public void expend() {
		if (expendable) {
			if (!isExpend) {
				isExpend = true;
				indicator.setImageResource(R.drawable.arrow3);
				childContainer.setVisibility(View.VISIBLE);
			} else {
				isExpend = false;
				indicator.setImageResource(R.drawable.arrow2);
				childContainer.setVisibility(View.GONE);
			}
		}
	}

	private View getChildView(Car car) throws Exception{
		View view = viewPool.borrowObject();
		ViewHolder holder = (ViewHolder) view.getTag();
		String text = getShowText(car);
		holder.text1.setVisibility(View.INVISIBLE);
		holder.text2.setText(text);
		holder.divider.setVisibility(View.VISIBLE);
		return view;
	}

	private View getParentView(Car car) throws Exception{
		View view = viewPool.borrowObject();
		ViewHolder holder = (ViewHolder) view.getTag();
		String text = getShowText(car);
		holder.text1.setVisibility(View.VISIBLE);
		holder.text2.setText(text);
		holder.divider.setVisibility(View.GONE);
		return view;
	}

	/**
	 * diff is the number of stops from the car's station to the current one. Below 0, the car has
	 * passed. At 0, the car has passed if its state is 2 and has arrived otherwise. Above 0 with a
	 * wait over 60 seconds, the text gives stops and minutes, adding seconds when the wait is not
	 * a whole minute: diff 3 and waittime 150 give 3 stops and about 2 min 30 s. Otherwise one
	 * stop reads as arriving soon, and more stops give stops and seconds. A failed lookup leaves
	 * diff at 0.
	 */
	private String getShowText(Car car) {
		String text;
		// A carid of -520 always gets the waiting-to-depart text.
		if (car.carid == -520) {
			text = "等待发车";
		} else {
			int diff = 0;
			try {
				diff = CommonUtil.getDifference(car.staticinRefId, BusOnlineSDKEnv.sCurrentStationRef.id, BusOnlineSDKEnv.sCurrentBusLine.station);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (diff < 0) {
				text = car.name + "已过站";
			} else if (diff == 0) {
				if (car.staticinRefState == 2) {
					text = car.name + "已过站";
				} else {
					text = car.name + "已经到站";
				}
			} else {
				if (car.waittime > 60) {
					if (car.waittime % 60 == 0) {
						text = String.format("%1$s还有%2$d站,约%3$d分", car.name, diff, car.waittime / 60);
					} else {
						text = String.format("%1$s还有%2$d站,约%3$d分%4$d秒", car.name, diff, car.waittime / 60, car.waittime % 60);
					}
				} else {
					if (diff == 1) {
						text = String.format("%1$s即将到站，请做好准备", car.name);
					} else {
						text = String.format("%1$s还有%2$d站,约%3$d秒", car.name, diff, car.waittime);
					}
				}
			}
		}
		return text;
	}

	private class ViewHolder {
		public TextView text1;
		public TextView text2;
		public ImageView divider;
	}
}
