/*
 * Represents one cluster of map markers. The constructor turns a seed marker into a square of
 * screen pixels, converted back to a latitude/longitude box, and addMarker appends later markers
 * whose position falls inside that box. For clusters holding more than one marker,
 * setpositionAndIcon moves the shared options to the average position and gives them a count badge
 * drawn by getView and getViewBitmap. The overlay item built from the seed marker is kept
 * alongside and can be replaced by the caller.
 */
package com.belrero.yxw.map.cluster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.OverlayItem;
import com.e511map.android.maps.Projection;
import com.belrero.yxw.R;

import java.util.ArrayList;

public class MarkerCluster {
	private Activity activity;
	public ArrayList<MarkerOptions> includeMarkers;// 放置聚合的Marker
	private MarkerOptions options = new MarkerOptions();
	private LatLngBounds bounds;
	private OverlayItem overlayItem;

	public OverlayItem getOverlayItem() {
		return overlayItem;
	}

	public void setOverlayItem(OverlayItem overlayItem) {
		this.overlayItem = overlayItem;
	}

	/**
	 * @param gridSize
	 *            聚合密度
	 */
	public MarkerCluster(Activity act, Marker m, Projection pro, int gridSize) {
		activity = act;
		// 获取到Marker的坐标
		Point point = pro.toPixels(m.getCoor(), null);
		// 网格化
		Point southwestPoint = new Point(point.x - gridSize, point.y + gridSize);
		Point northeastPoint = new Point(point.x + gridSize, point.y - gridSize);
		GeoPoint difPoint = pro.fromPixels(southwestPoint.x, southwestPoint.y);
		GeoPoint difPoint1 = pro.fromPixels(northeastPoint.x,
				northeastPoint.y);
		// E6 coordinates are integer millionths of a degree, so dividing by 1e6 gives degrees:
		// 30123456 becomes 30.123456.
		LatLng southwestLatLng = new LatLng(difPoint.getLatitudeE6()/ 1e6,difPoint.getLongitudeE6() / 1e6);
		LatLng northeastLatLng = new LatLng(difPoint1.getLatitudeE6()/ 1e6,difPoint1.getLongitudeE6() / 1e6);

		bounds = new LatLngBounds(southwestLatLng, northeastLatLng);// 根据对角线两个点的坐标确定一个矩形区域

		// 初始化点聚合的MarkerOptions
		options.anchor(0.5f, 0.5f).title(m.getMarkerOptions().getTitle())
				.position(m.getMarkerOptions().getPosition())
				.icon(m.getMarkerOptions().getIcon())
				.snippet(m.getMarkerOptions().getSnippet());

		includeMarkers = new ArrayList<MarkerOptions>();
		// The seed marker's options are always the first entry, so the list is never empty and the
		// averaging in setpositionAndIcon never divides by zero.
		includeMarkers.add(m.getMarkerOptions());// 将初始化的Marker放进去
		OverlayItem item = new OverlayItem(m.getCoor(), m.getId(), m.getUrl());
		setOverlayItem(item);
	}

	/**
	 * 添加一个Marker对象
	 */
	public void addMarker(MarkerOptions m) {
		includeMarkers.add(m);
	}

	/**
	 * 给一个聚合点设置经纬度，和图标
	 */
	public void setpositionAndIcon() {
		double longitude = 0;
		double latitude = 0;
		String text = "";
		int includeMarkersListSize = includeMarkers.size();
		// A single-marker cluster keeps the seed options set in the constructor. Otherwise the
		// position becomes the plain mean, so markers at (30.0, 120.0) and (30.2, 120.4) give
		// (30.1, 120.2), and the snippet lists every title on its own line.
		if(includeMarkersListSize!=1){
			for (MarkerOptions ops : includeMarkers) {
				latitude += ops.getPosition().latitude;
				longitude += ops.getPosition().longitude;
				text = text + ops.getTitle() + "\n";
			}
			this.options.position(new LatLng(latitude / (includeMarkersListSize),
					longitude / (includeMarkersListSize)));
			this.options.title("聚合点");
			this.options.snippet(text);
			this.options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(includeMarkersListSize,R.drawable.juhe_overlay))));
		}
	}

	public LatLngBounds getBounds() {
		return bounds;
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public void setOptions(MarkerOptions options) {
		this.options = options;
	}

	/**
	 * 生成自定义布局View
	 */
	@SuppressLint("NewApi")
	public View getView(int carNum,int res) {
		View roots = activity.getLayoutInflater().inflate(
				R.layout.my_car_cluster_view, null);
		TextView mCarNum = (TextView) roots.findViewById(R.id.my_car_num);
		RelativeLayout mBg = (RelativeLayout) roots.findViewById(R.id.my_car_bg);
		mBg.setBackgroundResource(R.drawable.self_traffic_image_juhe);
		mCarNum.setText(carNum + "");
		return roots;
	}
	/**
	 * 将自定义布局view解析为bitmap
	 */
	public static Bitmap getViewBitmap(View v){  
        // Measuring with UNSPECIFIED lets the view take its natural content size, and layout must
        // then place it at that size before the drawing cache can hold a bitmap of it.
        v.measure(View.MeasureSpec.makeMeasureSpec(0,   
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED));  
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());   
        v.buildDrawingCache(); 
        Bitmap bitmap = v.getDrawingCache();  
  
        return bitmap;  
    } 
}
