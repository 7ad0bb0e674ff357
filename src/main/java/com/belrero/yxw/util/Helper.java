/*
 * Passes the current global location through the native AndroidJni.Wcg routine: coordinates in
 * millionths of a degree become degrees, and the scaled-back results replace
 * GlobalData.nowLocationPoint.
 */
package com.belrero.yxw.util;

import com.e511map.android.maps.GeoPoint;
import com.e511map.maps.AndroidJni;
import com.belrero.yxw.common.GlobalData;

public class Helper {

	public int resultx=0;
	public int resulty=0;
	  public void AdjustGPS(int lon,int lat) 
	  {	  
	   double[] source = new double[3];	
	   source[0] = lon / 1e6;	
	   source[1] = lat / 1e6;	      	 		  
	   double[] dest = new double[3];	  
	   AndroidJni.Wcg(source, dest);	  
	   // The cast truncates toward zero, so 116.3974567 degrees becomes 116397456.
	   resultx =(int) (dest[0]*1e6);	  
	   resulty =(int) (dest[1]*1e6);	  
	  }
	  public static void AdjustLocationPoint(){  //调整后坐标
		  Helper help=new Helper();
		  help.AdjustGPS(GlobalData.nowLocationPoint.getLongitudeE6(), GlobalData.nowLocationPoint.getLatitudeE6());
		  GlobalData.nowLocationPoint = new GeoPoint(help.resulty, help.resultx);
	  }
}
