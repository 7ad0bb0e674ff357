/*
 * Redraws a list of markers on the map as clusters. resetMarks gives each marker fresh default
 * options and keeps those the projection can map to pixels. It then groups them greedily into
 * MarkerCluster boxes of 40 pixels half-width and replaces the overlay contents with one item per
 * cluster before refreshing the map. The screen height and the list of in-view markers are static,
 * so every instance shares them; each construction clears that list, and the context must be an
 * Activity because it is cast to one.
 */
package com.belrero.yxw.map.cluster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.OverlayItem;
import com.e511map.android.maps.Projection;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;

import java.util.ArrayList;
import java.util.List;

public class MarkerClusterUtils {
	/**
	 * 一些基本数据
	 */
	private Context context;
	private E511Map mapView;
	private MyItemizedOverlay overlay;
	public static final String TRAFFIC_IMAGE = "路况照片",BAI_SHI_TONG = "百事通";
	private static ArrayList<Marker> markerOptionsListInView = null;
	private static int height = -1;
	/**
	 * 地图操作类
	 * 
	 * @param pContent
	 * @param pMapView
	 * @param pOverlay
	 */
	public MarkerClusterUtils(Context pContent, E511Map pMapView,MyItemizedOverlay pOverlay) {
		this.context = pContent;
		this.mapView = pMapView;
		this.overlay = pOverlay;
		// -1 marks the height as not yet read, so only the first instance queries the display.
		if (height == -1) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			height = dm.heightPixels;
		}
		if (markerOptionsListInView == null) {// 初始化
			markerOptionsListInView = new ArrayList<Marker>();
		} else {
			markerOptionsListInView.clear();
		}
	}

	/**
	 * 重新绘制并聚合点
	 * 
	 * @param markerOptionsList
	 * @param title
	 */
	public void resetMarks(final List<?> markerOptionsList, String title) {
		if (markerOptionsList != null) {
			// 画点
			overlay.clearOverlay();
			// The index advances even when an element fails, so each marker's title number matches
			// its position in the list.
			int _index = 0;
			for (Object markerOptions : markerOptionsList) {
				try {
					Marker cctv = (Marker) markerOptions;
					GeoPoint geoPoint = cctv.getCoor();
					LatLng position = new LatLng(geoPoint.getLatitudeE6()/1e6, geoPoint.getLongitudeE6()/1e6);
					MarkerOptions mp = new MarkerOptions().position(position)
							.title("Marker" + _index)
							.icon(BitmapDescriptorFactory.defaultMarker(240));
					cctv.setMarkerOptions(mp);
				} catch (Exception e) {
					Log.e("MarkerClusterUtils:", e.getMessage());
				}
				_index += 1;
			}
			System.out.println("markerOptionsList.size():" + markerOptionsList.size());

			/**
			 * 获取能投影到地图上的点
			 */
			Projection projection = mapView.getProjection();
			Point p = null;
			GeoPoint gp = null;
			markerOptionsListInView.clear();
			for (Object mOptions : markerOptionsList) {
				gp = ((Marker)mOptions).getCoor();
				// The previous Point is passed back in for reuse, and a marker counts as in view
				// whenever the projection returns a non-null point.
				p = projection.toPixels(gp, p);
				if (p != null) {
					Marker mp1 = (Marker) mOptions;
					markerOptionsListInView.add(mp1);
				}
			}
			/**
			 * 将这些点进行聚合
			 */
			ArrayList<MarkerCluster> clustersMarker = new ArrayList<MarkerCluster>();
			for (Marker mp : markerOptionsListInView) {
				if (clustersMarker.size() == 0) {// 如果聚合点数量为0时，将第一个点放进去
					clustersMarker.add(new MarkerCluster((Activity) context,mp, projection, 40));
				} else {
					boolean isin = false;
					// Each marker joins the first cluster whose box contains it, so the result
					// depends on list order: boxes stay fixed around their seed marker and never
					// move as members are added.
					for (MarkerCluster mc : clustersMarker) {
						// 如果这个点在某个已经存在的聚合点的范围内,加进去
						if (mc.getBounds().contains(mp.getMarkerOptions().getPosition())) {
							mc.addMarker(mp.getMarkerOptions());
							isin = true;
							break;
						}
					}
					if (!isin) {// 不在任何聚合点的范围内，那么创建这个点的聚合
						clustersMarker.add(new MarkerCluster((Activity) context,mp, projection, 40));
					}
				}
			}

			/**
			 * 为每个聚合生成覆盖物
			 */
			for (MarkerCluster mmc : clustersMarker) {
				// 设置聚合点的图标和坐标
				mmc.setpositionAndIcon();
				OverlayItem item = mmc.getOverlayItem();
				mmc.getOptions().getPosition();
				// Degrees are scaled back to E6, and the int cast truncates them toward zero.
				GeoPoint center = new GeoPoint(
						(int) (mmc.getOptions().getPosition().latitude * 1e6),
						(int) (mmc.getOptions().getPosition().longitude * 1e6));
				// A multi-marker cluster gets an item titled "-1" with the rendered count badge as
				// its drawable. A single marker keeps the title and snippet of the item built from
				// it.
				if(mmc.includeMarkers.size()!=1){
					item = new OverlayItem(center,"-1", "-1");
					BitmapDrawable b =new BitmapDrawable(mmc.getOptions().getIcon().getBitmap());
					item.setMarker(b);
				}else{
					item = new OverlayItem(center,item.getTitle(), item.getSnippet());
				}
				mmc.setOverlayItem(item);
			}

			overlay.clearOverlay();
			for (MarkerCluster mmc : clustersMarker) {
				overlay.addOverlay(mmc.getOverlayItem());
			}
			mapView.refresh();
		}
	}
}
