/*
 * Shows a place's label with two buttons inside a caller-supplied container: one opens navigation
 * to the pressed map point, the other opens a nearby search around it. The point is read at click
 * time from a static field of the hosting map activity. setAddr supplies the label and the
 * destination name sent with navigation. Both buttons hide the container after starting their
 * activity.
 */
package com.belrero.yxw.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.NavigatieActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SelfDriveActivity;
import com.belrero.yxw.SelfDriveNearbyActivity;
import com.belrero.yxw.revision.ParkCarActivity;

public class NearView extends FrameLayout {
	public TextView tvAddr;
	/**
	 * Starts false, so hide() does nothing until show() has run; both switch only the container's
	 * visibility.
	 */
	private boolean showing = false;
	private final View parentView;
	private String navName;
	private Context context;

	public NearView(Context context, AttributeSet attrs, ViewGroup parent) {

		super(context, attrs);
		this.context = context;
		parentView = parent;
		parent.addView(this);
		View view = LayoutInflater.from(context).inflate(R.layout.view_near,
				null);
		init(view);
		addView(view);
	}

	private void init(View view) {

		view.findViewById(R.id.btnStreetscape).setOnClickListener(onClickListener);
		view.findViewById(R.id.btnNear).setOnClickListener(onClickListener);
		tvAddr = (TextView) view.findViewById(R.id.tvAddr);
	}

	public void hide() {

		if (showing) {
			showing = false;
			parentView.setVisibility(View.GONE);
		}
	}

	public void show() {

		if (!showing) {
			showing = true;
			parentView.setVisibility(View.VISIBLE);
		}
	}

	public void setAddr(String name, String addr) {

		if (name != null) {
			navName = name;
			// For example, name "Park" and addr "Gate 2" show "Park: Gate 2"; a null name shows
			// the address alone and sends no destination to navigation.
			tvAddr.setText(name + ":" + " " + addr);
		} else {
			navName = null;
			tvAddr.setText(addr);
		}
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Read when the button is clicked. It must be set before either button is pressed, or
			// getLatitudeE6 throws.
			// the pressed point of the map that shows this view (the parking map keeps its own)
			GeoPoint streetPoint = context instanceof ParkCarActivity ? ParkCarActivity.streetPoint
					: SelfDriveActivity.streetPoint;
			switch (view.getId()) {
			case R.id.btnStreetscape:// 导航
				Intent intent = new Intent(NearView.this.context,
						NavigatieActivity.class);
				// E6 values are micro-degrees, so a latitude of 39908000 becomes the string
				// "39.908" after dividing by 1E6.
				String endlat = String
						.valueOf((double) streetPoint.getLatitudeE6() / 1E6);
				String endlon = String
						.valueOf((double) streetPoint.getLongitudeE6() / 1E6);
				if (navName != null) {
					intent.putExtra("destination", navName);
				}
				intent.putExtra("endlat", endlat);
				intent.putExtra("endlon", endlon);
				intent.putExtra("isSearch", true);
				NearView.this.context.startActivity(intent);
				hide();
				break;
			case R.id.btnNear:// 附近
				Intent mIntent = new Intent(NearView.this.context,
						SelfDriveNearbyActivity.class);
				// Unlike navigation, the nearby screen receives the raw E6 integers.
				mIntent.putExtra("NEARLAT", streetPoint.getLatitudeE6());
				mIntent.putExtra("NEARLON", streetPoint.getLongitudeE6());
				((Activity) context).startActivityForResult(mIntent, 1);
				hide();
				// the shared nearby search looks around the self-drive map's point
				SelfDriveActivity.streetPoint = streetPoint;
				SelfDriveActivity.isNear = true;
				break;
			default:
				break;
			}

		}
	};
}
