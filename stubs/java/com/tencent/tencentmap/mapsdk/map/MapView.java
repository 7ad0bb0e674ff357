// Stand-in for the Tencent raster map SDK (a renderer, not rebuilt): a ViewGroup that draws its map's
// markers and lines (no tiles), places marker views and the info window at their points, and passes
// taps and long presses to its TencentMap.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.PolylineOptions;

public class MapView extends ViewGroup {
	private final TencentMap map;
	private final Projection projection = new Projection(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;
	private long downTime;
	private boolean moved;

	public MapView(Context context) {
		super(context);
		map = new TencentMap(this);
		setWillNotDraw(false);
	}

	public TencentMap getMap() {
		return map;
	}

	public Projection getProjection() {
		return projection;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
	}

	/** Marker views stand with their bottom centre on their point; the info window stands on its marker. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (Marker m : map.markers) {
			View v = m.getOptions().getMarkerView();
			if (v != null) {
				place(v, projection.toScreenLocation(m.getPosition()));
			}
		}
		if (map.infoView != null) {
			Point at = projection.toScreenLocation(map.infoMarker.getPosition());
			at.y = markerBounds(map.infoMarker).top;
			place(map.infoView, at);
		}
	}

	private void place(View v, Point bottomCentre) {
		int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
		v.layout(bottomCentre.x - w / 2, bottomCentre.y - h, bottomCentre.x - w / 2 + w, bottomCentre.y);
	}

	private Rect markerBounds(Marker m) {
		Point at = projection.toScreenLocation(m.getPosition());
		View v = m.getOptions().getMarkerView();
		Bitmap b = m.getOptions().getIcon() == null ? null : m.getOptions().getIcon().getBitmap(getContext());
		int w = v != null ? v.getMeasuredWidth() : b != null ? b.getWidth() : 24;
		int h = v != null ? v.getMeasuredHeight() : b != null ? b.getHeight() : 24;
		return new Rect(at.x - w / 2, at.y - h, at.x - w / 2 + w, at.y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		for (PolylineOptions line : map.polylines) {
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			Point last = null;
			for (LatLng p : line.getPoints()) {
				Point at = projection.toScreenLocation(p);
				if (last != null) {
					canvas.drawLine(last.x, last.y, at.x, at.y, paint);
				}
				last = at;
			}
		}
		for (Marker m : map.markers) {
			Bitmap b = m.getOptions().getIcon() == null ? null : m.getOptions().getIcon().getBitmap(getContext());
			if (b != null && m.getOptions().getMarkerView() == null) {
				Rect r = markerBounds(m);
				canvas.drawBitmap(b, r.left, r.top, null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			downTime = e.getEventTime();
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			moved |= Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop;
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				LatLng at = projection.fromScreenLocation(new Point((int) e.getX(), (int) e.getY()));
				if (e.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
					map.onLongPress(at);
				} else {
					Marker hit = null;
					for (int i = map.markers.size() - 1; i >= 0 && hit == null; i--) {
						if (markerBounds(map.markers.get(i)).contains((int) e.getX(), (int) e.getY())) {
							hit = map.markers.get(i);
						}
					}
					map.onTap(hit, at);
				}
			}
			return true;
		default:
			return super.onTouchEvent(e);
		}
	}
}
