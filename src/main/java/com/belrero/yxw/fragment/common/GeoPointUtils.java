package com.belrero.yxw.fragment.common;

import com.e511map.android.maps.GeoPoint;

/** 
* @ClassName: GeoPointUtils 
* @Description: TODO(经纬度工具)      
*/
public class GeoPointUtils {
	/**
	 * 
	 * @Title: GeoUtils
	 * <Description> TODO(将 字符串 类型的 lat lon 转换成 e5地图对象 GeoPoint 其中的lat和lon都是乘了1e6的)</>
	 * @param lat
	 * @param lon
	 * @return
	 */
	public static GeoPoint GeoUtils(String lat, String lon) {
		// Throws NumberFormatException on non-numeric text and NullPointerException on null input.
		double Latitude = Double.parseDouble(lat);// 纬度
		double Longitude = Double.parseDouble(lon); // 经度
		// Scaled and cut toward zero: "22.5" gives 22500000, and digits past the sixth decimal are
		// dropped.
		GeoPoint geoPoint = new GeoPoint((int) (Latitude * 1e6),
				(int) (Longitude * 1e6));
		return geoPoint;
	}
	 /**
     * 返回经纬度数组
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 经纬度数组
     */
    public static double[] E511Gps(int lat, int lon) {
        // Reverses the scaling: 22500000 gives 22.5. The array is always ordered latitude, then
        // longitude.
        double lats = (double) lat / 1000000.0;
        double lons = (double) lon / 1000000.0;
        return new double[]{lats, lons};
    }
}
