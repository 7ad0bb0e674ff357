// Stand-in for the e511map map SDK (a renderer, not rebuilt): a ViewGroup that keeps centre, zoom and
// overlays, draws no tiles, and projects points with Web Mercator on its centre, zoom and size.
package com.e511map.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	public interface OnMapParamChangeListener {
		void onMapParamChange(MapView mapView, int level);
	}

	/** Places a child at a point of the map (point set) or at x, y of the view (point null). */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}

		/** x, y: an offset in pixels from the point. */
		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			this(width, height, point, alignment);
			this.x = x;
			this.y = y;
		}
	}

	private static int miniScale = 1;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center;
	private int zoom = 12;
	private OnMapParamChangeListener paramChangeListener;
	private boolean showTraffic, showHighWayTraffic, showMap = true;
	private int backColor;
	private float downX, downY;
	private boolean moved;

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// opens on the device's position setting (see MyLocationOverlay)
		String[] at = System.getProperty("stubs.location", MyLocationOverlay.DEFAULT_LOCATION).split(",");
		center = new GeoPoint((int) (Double.parseDouble(at[0].trim()) * 1e6), (int) (Double.parseDouble(at[1].trim()) * 1e6));
		setWillNotDraw(false);
		setClickable(true);
	}

	public static void SetMapMiniScale(int scale) {
		miniScale = scale;
	}

	// No tiles, traffic layers or controls are drawn, so their servers and looks are not kept.
	public static void SetItsServerUrl(String url) {
	}

	public static void SetHighwayItsServerUrl(String url) {
	}

	public void SetMapServerUrl(String url) {
	}

	public void SetBackMapColor(int r, int g, int b) {
		backColor = 0xff000000 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
		invalidate();
	}

	public void SetItsRoadWidth(int width) {
	}

	public void SetShowTraffic(boolean show) {
		showTraffic = show;
	}

	public void SetShowHighWayTraffic(boolean show) {
		showHighWayTraffic = show;
	}

	public boolean isTraffic() {
		return showTraffic;
	}

	public boolean isHighWayTraffic() {
		return showHighWayTraffic;
	}

	public boolean isShowMap() {
		return showMap;
	}

	public void setShowMap(boolean show) {
		showMap = show;
	}

	public void setPlaceName(boolean show) {
	}

	public void setLogoPos(int pos) {
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void SetParamChangeListener(OnMapParamChangeListener listener) {
		paramChangeListener = listener;
	}

	public void onResume() {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/** Centre and zoom change only here; children placed at points move with them. */
	void moveTo(final GeoPoint point, final int level) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// moved from a location thread (runOnFirstFix): the map moves on its own thread
			post(new Runnable() {
				@Override
				public void run() {
					moveTo(point, level);
				}
			});
			return;
		}
		int at = Math.max(miniScale, Math.min(18, level));
		if (point == null || (point.equals(center) && at == zoom)) {
			return;
		}
		center = point;
		zoom = at;
		requestLayout();
		invalidate();
		if (paramChangeListener != null) {
			paramChangeListener.onMapParamChange(this, zoom);
		}
	}

	public Projection getProjection() {
		final double size = 256 * Math.pow(2, zoom);
		final double cx = worldX(center.getLongitudeE6() / 1e6, size);
		final double cy = worldY(center.getLatitudeE6() / 1e6, size);
		final int w = getWidth(), h = getHeight();
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				out.x = (int) Math.round(worldX(in.getLongitudeE6() / 1e6, size) - cx + w / 2.0);
				out.y = (int) Math.round(worldY(in.getLatitudeE6() / 1e6, size) - cy + h / 2.0);
				return out;
			}

			@Override
			public GeoPoint fromPixels(int x, int y) {
				double lon = (cx + x - w / 2.0) / size * 360 - 180;
				double n = Math.PI * (1 - 2 * (cy + y - h / 2.0) / size);
				double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
				return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
			}
		};
	}

	private static double worldX(double lon, double size) {
		return (lon + 180) / 360 * size;
	}

	private static double worldY(double lat, double size) {
		double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Projection projection = getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			int x = 0, y = 0, align = Gravity.TOP | Gravity.LEFT;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				Point at = lp.point == null ? new Point() : projection.toPixels(lp.point, null);
				x = at.x + lp.x;
				y = at.y + lp.y;
				align = lp.alignment;
			}
			int hg = align & Gravity.HORIZONTAL_GRAVITY_MASK, vg = align & Gravity.VERTICAL_GRAVITY_MASK;
			x -= hg == Gravity.CENTER_HORIZONTAL ? cw / 2 : hg == Gravity.RIGHT ? cw : 0;
			y -= vg == Gravity.CENTER_VERTICAL ? ch / 2 : vg == Gravity.BOTTOM ? ch : 0;
			child.layout(x, y, x + cw, y + ch);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (backColor != 0) {
			canvas.drawColor(backColor);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	/** A tap (a touch that does not move) goes to the overlays, topmost first. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTouchEvent(event, this)) {
				return true;
			}
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			moved |= Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap(p, this)) {
						break;
					}
				}
				performClick();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
