/*
 * Base fragment for map screens: on creation it fills in a default city (广东省, 深圳市, code 0755) when
 * none is set. It also builds location-overlay proxies bound to the host activity and a given
 * MapView, keeping only the newest one in a shared field.
 */
package com.belrero.yxw.fragment.common;

import android.app.Fragment;
import android.os.Bundle;

import com.e511map.android.maps.MapView;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.map.MyLocationOverlayProxy;

/**
 * @ClassName: BaseMapFragment
 * @Description: TODO(一般需要地图的fragment都继承它)
 */
public class BaseMapFragment extends Fragment {
	private MyLocationOverlayProxy baseLocationOverlay;
	private City currentCity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCtl();
	}
	
	/**
	 * @Title: getLocationOverlayProxy
	 * <Description> TODO(获取定位代理类)
	 * @param mapview
	 * @return MyLocationOverlayProxy</>
	 */
	public MyLocationOverlayProxy getLocationOverlayProxy(MapView mapview){
		baseLocationOverlay=new MyLocationOverlayProxy(getActivity(), mapview);
		return baseLocationOverlay;
	}
	/**
	 * Unlike getLocationOverlayProxy, this also adds the proxy to the map's overlays. Calling it
	 * twice leaves two overlays on the map while the field holds only the second.
	 */
	protected void OpenLocation(MapView mapView){ 
		baseLocationOverlay=new MyLocationOverlayProxy(getActivity(), mapView);
		mapView.getOverlays().add(baseLocationOverlay);
	 } 
	private void initCtl(){
		if(currentCity==null){
			currentCity=new City();
			currentCity.setArea("广东省");
			currentCity.setCityName("深圳市");
			currentCity.setCityCode("0755");
		}
	}
}
