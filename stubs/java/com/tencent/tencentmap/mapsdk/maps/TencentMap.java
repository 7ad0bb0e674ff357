// Stand-in for the Tencent vector map SDK (a renderer, not rebuilt): keeps camera, markers and lines,
// draws markers and lines (no tiles) on a FrameLayout, projects with Web Mercator, and turns taps into
// marker clicks or map clicks and long presses into map long clicks.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TencentMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapLayer view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
	private volatile CameraPosition camera;
	private int nextId;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnMarkerClickListener markerClickListener;

	public TencentMap(Context context) {
		view = new MapLayer(context);
		String[] at = System.getProperty("stubs.location", "22.543096,114.057865").split(",");
		camera = new CameraPosition(new LatLng(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim())), 12, 0, 0);
	}

	public FrameLayout getMapView() {
		return view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public synchronized Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "Marker" + nextId++, options);
		markers.add(marker);
		view.postInvalidate();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(this, options);
		polylines.add(line);
		view.postInvalidate();
		return line;
	}

	public void remove(Object markerOrLine) {
		markers.remove(markerOrLine);
		polylines.remove(markerOrLine);
		view.postInvalidate();
	}

	public void moveCamera(CameraUpdate update) {
		CameraPosition p = update.position;
		camera = new CameraPosition(p.target != null ? p.target : camera.target, p.zoom > 0 ? p.zoom : camera.zoom, p.tilt, p.bearing);
		view.postInvalidate();
	}

	/** Centres on the vehicle with its heading and tilt; the zoom stays. */
	public void animateToNaviPosition(LatLng position, float bearing, int tilt) {
		camera = new CameraPosition(position, camera.zoom, tilt, bearing);
		view.postInvalidate();
	}

	public void setNaviZoomState(boolean on) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** Web Mercator pixel of a point, with the camera target in the middle of the view. */
	public PointF toScreenLocation(LatLng p) {
		double size = 256 * Math.pow(2, camera.zoom);
		return new PointF((float) (x(p.longitude, size) - x(camera.target.longitude, size) + view.getWidth() / 2.0),
				(float) (y(p.latitude, size) - y(camera.target.latitude, size) + view.getHeight() / 2.0));
	}

	public LatLng fromScreenLocation(float sx, float sy) {
		double size = 256 * Math.pow(2, camera.zoom);
		double lon = (x(camera.target.longitude, size) + sx - view.getWidth() / 2.0) / size * 360 - 180;
		double n = Math.PI * (1 - 2 * (y(camera.target.latitude, size) + sy - view.getHeight() / 2.0) / size);
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), lon);
	}

	private static double x(double lon, double size) {
		return (lon + 180) / 360 * size;
	}

	private static double y(double lat, double size) {
		double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
	}

	private class MapLayer extends FrameLayout {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float downX, downY;
		private long downTime;
		private boolean moved;

		MapLayer(Context context) {
			super(context);
			setWillNotDraw(false);
			paint.setStrokeWidth(8);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			paint.setColor(Color.rgb(0x33, 0x99, 0xff));
			paint.setStyle(Paint.Style.STROKE);
			for (Polyline line : polylines) {
				PointF last = null;
				for (LatLng p : line.points) {
					PointF at = toScreenLocation(p);
					if (last != null) {
						canvas.drawLine(last.x, last.y, at.x, at.y, paint);
					}
					last = at;
				}
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.RED);
			for (Marker m : markers) {
				PointF at = toScreenLocation(m.getPosition());
				Bitmap b = m.icon == null ? null : m.icon.getBitmap(getContext());
				if (b == null) {
					canvas.drawCircle(at.x, at.y, 10, paint);
				} else {
					canvas.save();
					canvas.rotate(m.getRotateAngle(), at.x, at.y);
					canvas.drawBitmap(b, at.x - b.getWidth() * m.anchorU, at.y - b.getHeight() * m.anchorV, null);
					canvas.restore();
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
					if (e.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
						if (mapLongClickListener != null) {
							mapLongClickListener.onMapLongClick(fromScreenLocation(e.getX(), e.getY()));
						}
					} else {
						tap(e.getX(), e.getY());
					}
				}
				return true;
			default:
				return super.onTouchEvent(e);
			}
		}

		/** The topmost marker within its icon (or 24 px) of the tap gets it, else the map. */
		private void tap(float tx, float ty) {
			for (int i = markers.size() - 1; i >= 0; i--) {
				Marker m = markers.get(i);
				PointF at = toScreenLocation(m.getPosition());
				Bitmap b = m.icon == null ? null : m.icon.getBitmap(getContext());
				float w = b == null ? 48 : b.getWidth(), h = b == null ? 48 : b.getHeight();
				float left = at.x - w * (b == null ? 0.5f : m.anchorU), top = at.y - h * (b == null ? 0.5f : m.anchorV);
				if (tx >= left && tx <= left + w && ty >= top && ty <= top + h) {
					if (markerClickListener != null) {
						markerClickListener.onMarkerClick(m);
					}
					return;
				}
			}
			if (mapClickListener != null) {
				mapClickListener.onMapClick(fromScreenLocation(tx, ty));
			}
		}
	}
}
