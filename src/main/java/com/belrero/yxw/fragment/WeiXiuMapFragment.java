/*
 * Shows nearby repair shops as markers on a map and opens a shop's details from a popup bubble.
 * Creating the view builds the widgets and the map, then searches around the latitude and
 * longitude stored in shared preferences. Each change to the map's parameters searches again
 * around the map centre. Every successful search goes through NearbyWeiXiuDataListener, which
 * rebuilds the marker overlay and puts it back on the map. Tapping a marker fills and shows the
 * bubble and records the matching shop in CurrentQuery, which the bubble's click handler then
 * uses.
 */
package com.belrero.yxw.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.belrero.yxw.R;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.fragment.activity.WeiXiuDetailsActivity;
import com.belrero.yxw.fragment.common.BaseMapFragment;
import com.belrero.yxw.fragment.common.GeoPointUtils;
import com.belrero.yxw.fragment.entity.QueryBusinessEn;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.manager.LocationManager;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.E511MapUtil;
import com.belrero.yxw.widget.App;

import java.util.List;

/**
 * 修车地图首页
 */
public class WeiXiuMapFragment extends BaseMapFragment{
	
	/**
	 * Holds the last stored position under the keys "lat" and "lon", which the first search reads.
	 */
	private SharedPreferences Storagepinning;
	
	private View view;
	private FrameLayout mMapContainer;//地图控件容器
	private E511Map mapView; //地图资源	
	 /**
	  * Point the locate button returns to, fixed once in initMap and never updated afterwards.
	  */
	 private GeoPoint geoPoint;
	private List<Overlay> mMapOverlays;	
	private MapController mMapController;		
	private HttpManager http;	
	/**
	 * Shop whose marker was tapped last; it stays null until a tap finds a shop with a matching
	 * name.
	 */
	private QueryBusinessEn.QueryBusiness CurrentQuery;
	
	//地图放大缩小
	private Button btnAdd, btnCut;
	private ImageButton ibLocate;

	//维修店气泡
	private View popStationView;
	//附近维修结果
	private List<QueryBusinessEn.QueryBusiness> QueryBusinessData;
	/**
	 * One overlay is reused for every search result; setNearRepaireOverlay empties and refills it.
	 */
	private MyItemizedOverlay nearRepaireoOverlay; //查询出的维修店
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, before onCreateView, because onCreateView uses it straight away.
		Storagepinning=App.getStoragepinning();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		http = new HttpManager(getActivity());
		view = inflater.inflate(R.layout.fragment_map_weixiu, container, false);		
		// initView must run first, because initMap adds the map to the mMapContainer that initView
		// looks up.
		initView();	
		initMap();
		
		//搜索
		float  lat=Storagepinning.getFloat("lat", 0);
		float  lon=Storagepinning.getFloat("lon", 0);	
		// The first search passes a value of 3000 where the drag search passes 0; both results go
		// to the same listener type.
		http.WeiXiuSearch(lon, lat, 3000, null, null, 0, 0,new NearbyWeiXiuDataListener());
		return view;
	}
	
	/**
	 * 初始化地图
	 */
	private void initMap() {
		mapView = new E511Map(getActivity(), null);
		mMapContainer.addView(mapView);
		mMapOverlays = mapView.getOverlays();
		MyLocationOverlayProxy mLocationOverlay =getLocationOverlayProxy(mapView); 
		//加入我的位置，更新我的位置经纬度和方向监听
		LocationManager.getInstance().setMyLocationOverlay(mLocationOverlay);
		// 打开我的位置和方向监听
		mLocationOverlay.enableMyLocation();	
		
		mMapController = mapView.getController();
		// Starts at zoom level 13; the zoom buttons change it later through E511MapUtil.setLevel.
		mMapController.setZoom(13);
		
		OpenLocation(mapView);		
		
		// Falls back to GlobalData.defaultGeoPoint when there is no fix, and also when both E6
		// coordinates are exactly 0, which is treated as an unset position.
		geoPoint = GlobalData.locationGeoPoint;
		if (geoPoint == null) {		
			geoPoint = GlobalData.defaultGeoPoint;
		}else {
			if (geoPoint.getLatitudeE6()==0&&geoPoint.getLongitudeE6()==0) {
				geoPoint = GlobalData.defaultGeoPoint;
			}
		}
		
	    // The location overlay is added before any shop overlay, so the shop markers are drawn
	    // above it.
	    mMapOverlays.add(mLocationOverlay);
	    mMapController.setCenter(geoPoint);
		LogUtils.i("我的位置=="+geoPoint.getLatitudeE6()+"--LongitudeE6=="+geoPoint.getLongitudeE6());
		mMapController.animateTo(geoPoint);
		mapView.invalidate();
		//添加气泡
		initMapOverlay();
		
    //拖动地图时查询
     mapView.SetParamChangeListener(new MapView.OnMapParamChangeListener() {
		@Override
		public void onMapParamChange(MapView arg0, int arg1) {
			LogUtils.i("拖动？"+arg1);
		
			GeoPoint gps = arg0.getMapCenter();
		 	// The centre's E6 coordinates are converted with GeoPointUtils.E511Gps before being
		 	// sent, and my[0] and my[1] are passed in that order.
		 	double[]  my=GeoPointUtils.E511Gps(gps.getLatitudeE6(), gps.getLongitudeE6());
		 
		 	 // Each map change starts a new request without cancelling the previous one, so the
		 	 // response that arrives last sets the markers.
		 	 http.WeiXiuSearch(my[0], my[1], 0, null, null, 0, 0,new NearbyWeiXiuDataListener());
		}
	});
		
	}
	
	/**
	 * Must run after mapView exists, since the bubble is added to it as a child view.
	 */
	void initMapOverlay() {
		// 页面位置layoutParams，81 = 底部水平居中
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				81);
		// With gravity 81 (bottom, centred horizontally) the bubble's bottom edge sits on its
		// point, and subtracting 50 lifts it above the marker icon.
		layoutParams.y -= 50;

		popStationView = View.inflate(getActivity(), R.layout.view_wei_xiu, null);

		// 添加到地图容器,用布局参数layoutParams设置好位置参数mapView限制它的位置
		mapView.addView(popStationView, layoutParams);
		// 隐藏地图上气泡
		popStationView.setVisibility(View.GONE);

		// 默认维修店overlay
		nearRepaireoOverlay = new MyItemizedOverlay(
        		MyItemizedOverlay.boundCenterBottom(getActivity().getResources().getDrawable(R.drawable.mainpicture)));

		// Starts empty, so addMapOverlays leaves it off the map until a search returns at least
		// one shop.
		nearRepaireoOverlay.clearOverlay();
		nearRepaireoOverlay.SetOnTapClickListener(onTapClickListener);

		RelativeLayout rlTop = (RelativeLayout) popStationView.findViewById(R.id.rlTop);
		rlTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopView();
				// A bubble tap before any name match has been found only hides the bubble.
				if (CurrentQuery!=null) {
					Intent intent = new Intent(getActivity(),WeiXiuDetailsActivity.class);
					intent.putExtra("bussinessId", CurrentQuery.getBussinessId());
					 intent.putExtra("endlat", CurrentQuery.getLat());
					 intent.putExtra("endlon", CurrentQuery.getLon());
					startActivity(intent);
				}

			}
		});
	}
	
	/**
	 * 初始化各控件
	 */
	@SuppressWarnings("deprecation")
	private void initView(){
		mMapContainer = (FrameLayout) view.findViewById(R.id.mapcontainer);	
		btnAdd = (Button) view.findViewById(R.id.btnAdd);
		btnCut = (Button) view.findViewById(R.id.btnCut);
		// An alpha of 180 out of 255 makes the zoom buttons partly see-through over the map.
		btnAdd.getBackground().setAlpha(180);
		btnCut.getBackground().setAlpha(180);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						E511MapUtil.setLevel(mapView,1,btnCut,btnAdd);
			}
		});

		btnCut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		      		E511MapUtil.setLevel(mapView,0,btnCut,btnAdd);
			}
		});
		
		ibLocate = (ImageButton) view.findViewById(R.id.ibLocate);
		ibLocate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the start point, not to a newer fix.
				mMapController.animateTo(geoPoint);
			}
		});
		
	}
	
	/**
	 * Only a visible bubble is animated; calling this on a hidden bubble does nothing.
	 */
	public void hidePopView() {
		if (popStationView.getVisibility() == View.VISIBLE) {
			// Shrinks from full size to nothing about its bottom centre (pivot 0.5, 1), so it
			// collapses toward the marker it points at.
			ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1f);
			animation
					.setDuration(getActivity()
							.getResources()
							.getInteger(android.R.integer.config_shortAnimTime));
			animation.setInterpolator(new DecelerateInterpolator());
			popStationView.setAnimation(animation);
			popStationView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏气泡
	 */
	private void clearPopView() {
		if (popStationView != null)
			popStationView.setVisibility(View.GONE);
	}
	
	/**
	 * 地图 点击事件
	 */
	private final ItemizedOverlay.OnTapClickListener onTapClickListener = new ItemizedOverlay.OnTapClickListener() {
		@Override
		public void OnTapClick(ItemizedOverlay<?> overlay,
				OverlayItem newFocus) {
			// Taps on any other overlay, such as the location overlay, close the bubble instead.
			if (overlay.equals(nearRepaireoOverlay)) {
				clearPopView();			
				LogUtils.i("点击了");
				MapView.LayoutParams mParams = (MapView.LayoutParams) popStationView
						.getLayoutParams();
				// Moving the bubble's anchor point and calling updateViewLayout repositions it
				// over the tapped marker.
				mParams.point = newFocus.getPoint();
				TextView tvPopName = (TextView) popStationView
						.findViewById(R.id.tvPopName);
				tvPopName.setText(newFocus.getTitle());
				TextView tv_add=(TextView) popStationView.findViewById(R.id.tv_add);
				tv_add.setText(newFocus.getSnippet());
				mMapController.animateTo(newFocus.getPoint());
				mapView.updateViewLayout(popStationView, mParams);
				popStationView.setVisibility(View.VISIBLE);
				//根据 OnTapClick-》OverlayItem 找到 点击的维修店
				for (int i = 0; i < QueryBusinessData.size(); i++) {
					QueryBusinessEn.QueryBusiness s = QueryBusinessData.get(i);
					if (newFocus.getTitle().equals(s.getBussinessName())) {
						CurrentQuery = s;
					}

				}
	
			} else {
				hidePopView();
			}

		}
	};
	//添加覆盖物
	private void addMapOverlays(ItemizedOverlay<OverlayItem> mOverlay) {
		if (mMapOverlays != null) {
			// Removing before adding keeps the overlay from appearing twice in the list and puts
			// it back on top.
			if (mMapOverlays.contains(mOverlay)) {
				mMapOverlays.remove(mOverlay);
                mapView.invalidate();
			}
			// An empty result leaves the overlay removed, so a search with no shops clears the old
			// markers.
			if (mOverlay.size() > 0) {
				LogUtils.i("mOverlay--" + mOverlay.size());
				mMapOverlays.add(mOverlay);
				mapView.invalidate();
			}
		}

	}
	
	/**
	 * 
	 * 设置维修站的overlay 先删除原有的再添加
	 * @param list
	 */
	private void setNearRepaireOverlay(List<QueryBusinessEn.QueryBusiness> list) {
		nearRepaireoOverlay.clearOverlay();
		// 遍历执行这些点
		for (QueryBusinessEn.QueryBusiness near : list) {
			// Each shop's lat and lon go through GeoPointUtils.GeoUtils to get the map's GeoPoint.
			GeoPoint geo = GeoPointUtils.GeoUtils(near.getLat(), near.getLon());
			OverlayItem overlayItem = new OverlayItem(geo, near.getBussinessName(),near.getAddress());
			nearRepaireoOverlay.addOverlay(overlayItem);
		}
	}

	@Override
	public void onDestroy() {
		// Cancels pending searches so that no callback touches the views after the fragment is
		// gone.
		http.cancelAll();
		super.onDestroy();
	}
	
	// 数据回调
	class NearbyWeiXiuDataListener implements DataListener<QueryBusinessEn> {

		@Override
		public void onSuccess(QueryBusinessEn data) {
			 LogUtils.i("数据回调");
			// Stored before the overlay is rebuilt because the tap handler searches this list; a
			// marker can only be tapped after this assignment has run.
			QueryBusinessData=data.getData();
			// 将数据生成OverLay 添加到地图
			setNearRepaireOverlay(QueryBusinessData);
			addMapOverlays(nearRepaireoOverlay);

		
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			
		}
	}

}
