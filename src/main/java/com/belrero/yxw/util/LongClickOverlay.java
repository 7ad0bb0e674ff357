package com.belrero.yxw.util;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.belrero.yxw.OnlineCallTaxiActivity;
import com.belrero.yxw.SelfDriveActivity;
import com.belrero.yxw.revision.ParkCarActivity;

/**
 * Map layer of the self-drive maps: a long press shows the pressed point's popup (street view,
 * nearby, to here) on the screen that added it, a tap takes that popup away again; on the taxi map a
 * long press marks the point and looks for free taxis around it.
 */
public class LongClickOverlay extends Overlay {
	private final Activity activity;
	private final GestureDetector detector;

	public LongClickOverlay(Activity activity) {
		this.activity = activity;
		detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				int x = (int) e.getX(), y = (int) e.getY();
				if (LongClickOverlay.this.activity instanceof SelfDriveActivity) {
					((SelfDriveActivity) LongClickOverlay.this.activity).showPopupWindow(x, y);
				} else if (LongClickOverlay.this.activity instanceof ParkCarActivity) {
					((ParkCarActivity) LongClickOverlay.this.activity).showPopupWindow(x, y);
				} else if (LongClickOverlay.this.activity instanceof OnlineCallTaxiActivity) {
					((OnlineCallTaxiActivity) LongClickOverlay.this.activity).longPressed(x, y);
				}
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (LongClickOverlay.this.activity instanceof SelfDriveActivity) {
					((SelfDriveActivity) LongClickOverlay.this.activity).clearLongPressOverlay();
				} else if (LongClickOverlay.this.activity instanceof ParkCarActivity) {
					((ParkCarActivity) LongClickOverlay.this.activity).clearLongPressOverlay();
				} else if (LongClickOverlay.this.activity instanceof OnlineCallTaxiActivity) {
					((OnlineCallTaxiActivity) LongClickOverlay.this.activity).clearLongPressOverlay();
				}
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		detector.onTouchEvent(event);
		return false;
	}
}
