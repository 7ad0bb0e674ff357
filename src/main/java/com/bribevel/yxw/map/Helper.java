/*
 * Converts a microdegree position by passing degrees to AndroidJni.Wcg and scaling its output
 * back; AdjustLocationPoint applies this to GlobalData.nowLocationPoint.
 */
package com.bribevel.yxw.map;

import com.e511map.android.maps.GeoPoint;
import com.e511map.maps.AndroidJni;
import com.belrero.yxw.common.GlobalData;

public class Helper {

    public int resultx = 0;
    public int resulty = 0;

    public void AdjustGPS(int nLon, int nLat) {
        // Microdegrees to degrees: 114057865 becomes 114.057865.
        double lon = nLon / 1000000.0;
        double lat = nLat / 1000000.0;
        double[] In = new double[] {
            lon, lat, 0
        };
        double[] Out = new double[3];
        AndroidJni.Wcg(In, Out);
        // The int cast truncates toward zero, dropping any fraction of a microdegree.
        resultx = (int) (Out[0] * 1000000);
        resulty = (int) (Out[1] * 1000000);
    }

    public static void AdjustLocationPoint() {
        Helper p2 = new Helper();
        p2.AdjustGPS(GlobalData.nowLocationPoint.getLongitudeE6(), GlobalData.nowLocationPoint.getLatitudeE6());
        // GeoPoint takes latitude first, so resulty goes before resultx.
        GlobalData.nowLocationPoint = new GeoPoint(p2.resulty, p2.resultx);
    }
}
