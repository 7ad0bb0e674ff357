/*
 * Formats a distance in metres as Chinese display text: metres below 1000, otherwise kilometres
 * with at most one decimal.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import android.content.Context;

public class DistanceToStringUtil {
	private static final int WONT_DISPLAY_MAX_DIS = 25;
	
	public static String distanceToStringIgnoreSmallValue(int dis){
		// Distances of 25 or less, including zero and negatives, give an empty string.
		if(dis <= WONT_DISPLAY_MAX_DIS){
			return "";
		}else{
			return distance2string(dis);
		}
	}
	
	public static String distance2string(int dis){
		return distance2string(null, dis);
	}
	
	public static String distance2string(Context context, int dis){
		String disstr;
		
		if(dis < 1000){
			disstr = String.valueOf(dis);
			disstr += "米";
		}else{
			// For example, 1500 gives "1.5公里", and 2000 gives "2.0", trimmed to "2公里".
			disstr = String.format("%.1f", dis / 1000.0);
			if(disstr.endsWith(".0")){
				disstr = disstr.substring(0, disstr.length() - 2);
			}
			
			disstr += "公里";
		}
		return disstr;
	}
	
}
