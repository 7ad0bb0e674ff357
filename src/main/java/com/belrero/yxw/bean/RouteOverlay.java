/*
 * Draws route polylines on an e511map MapView, with a start marker at the beginning of the first
 * line and an end marker at the end of the last. Callers fill the lines list through addLine and
 * empty it with clearLines. addLine takes either ready GeoPoint lists or a transfer plan whose
 * coordinate strings it parses. On each call, draw reprojects every stored point to screen pixels,
 * so the routes follow panning and zooming.
 */
package com.belrero.yxw.bean;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.Projection;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.TransferPlan.LineType.Line.Segment;
import com.belrero.yxw.bean.TransferPlan.LineType.Line.Segment.SegmentLine;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends Overlay {

    private final Paint paint = new Paint();
    /**
     * Each inner list is one polyline, joined point to point in list order.
     */
    private final List<List<GeoPoint>> lines = new ArrayList<List<GeoPoint>>();
    private final Bitmap startBitmap;
    private final Bitmap endBitmap;

    /**
     * Both marker bitmaps are decoded once here, so draw does no resource loading per frame.
     */
    public RouteOverlay(Context context) {
        Resources r = context.getResources();
        startBitmap = BitmapFactory.decodeResource(r, R.drawable.start_point);
        endBitmap = BitmapFactory.decodeResource(r, R.drawable.end_point);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(6);
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
    }

    public RouteOverlay setColor(int color) {
        paint.setColor(color);
        return this;
    }

    @Deprecated
    public GeoPoint addLine(TransferPlan.LineType.Line line) {
        List<GeoPoint> points = new ArrayList<GeoPoint>();
        List<Segment> segments = line.getSegments();
        for (Segment segment : segments) {
            List<SegmentLine> segmentLines = segment.getSegmentLines();
            if (segmentLines.size() > 0) {
                SegmentLine segmentLine = segmentLines.get(0);
                String[] pointsStrArray = segmentLine.getLinePoints().split(
                        ",");
                for (int i = 0; i < pointsStrArray.length; i += 2) {
                    int x = (int) (Double.parseDouble(pointsStrArray[i]) * 1e6);
                    int y = (int) (Double.parseDouble(pointsStrArray[i + 1]) * 1e6);
                    GeoPoint point = new GeoPoint(y, x);
                    points.add(point);
                }
            }
        }
        lines.add(points);
        return points.get(0);
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show on the next draw.
     */
    public void addLine(List<GeoPoint> line) {
        lines.add(line);
    }

    public void clearLines() {
        lines.clear();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {

        // Forwards shadow as false whatever value was passed in.
        super.draw(canvas, mapView, false);
        Projection projection = mapView.getProjection();
        // The i < 3 bound caps drawing at three polylines. The end marker needs i to reach
        // lines.size() - 1, so it appears only when there are at most three lines.
        for (int i = 0; i < lines.size() && i < 3; i++) {
            paint.setColor(0xff787c88);
            List<GeoPoint> line = lines.get(i);
            Point pointPre = null;
            for (int j = 0; j < line.size(); j++) {
                GeoPoint geoPoint = line.get(j);
                Point p2d = new Point();
                projection.toPixels(geoPoint, p2d);

                // The first point has no predecessor, so it pairs with itself and the drawLine
                // below has zero length.
                if (pointPre == null) {
                    pointPre = p2d;
                }
                canvas.drawLine(pointPre.x, pointPre.y, p2d.x, p2d.y, paint);

                pointPre = p2d;

                // Markers are centred horizontally, with their bottom edge on the point; for
                // example, a 40x50 bitmap at pixel (100, 200) is drawn from (80, 150). Because of
                // the else-if, a single one-point line gets only the start marker.
                if (i == 0 && j == 0) { // draw start bitmap;
                    canvas.drawBitmap(startBitmap, p2d.x - startBitmap.getWidth() / 2, p2d.y - startBitmap.getHeight(), paint);
                } else if (i == lines.size() - 1 && j == line.size() - 1) {
                    canvas.drawBitmap(endBitmap, p2d.x - endBitmap.getWidth() / 2, p2d.y - endBitmap.getHeight(), paint);
                }
            }
        }
    }
}
