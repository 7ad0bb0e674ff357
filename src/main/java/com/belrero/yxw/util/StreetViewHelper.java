package com.belrero.yxw.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.street.map.basemap.GeoPoint;
import com.belrero.yxw.StreetViewActivity;
import com.belrero.yxw.common.GlobalData;

public class StreetViewHelper {
	/**
	 * The builder is static and replaced on every call. It keeps the context from the latest call.
	 */
	static AlertDialog.Builder builder ;
	public static void show(final Context context, final Double lon, final Double lat){
		builder  = new AlertDialog.Builder(context);
		builder.setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
       	    
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
            }
        });
		builder.setMessage("此功能占流量大，建议在WIFI环境下使用");
	    builder.setPositiveButton("继续", new android.content.DialogInterface.OnClickListener() {
	           
	            @Override
	            public void onClick(DialogInterface dialog, int which) {                
	        	 	Intent intent=new Intent(context,StreetViewActivity.class);
					// Degrees become microdegrees, truncated toward zero, so 23.5 gives 23500000.
					// A null lat or lon throws here when the button is pressed.
					int latE6=(int) (lat*1000000);
					
					int lonE6=(int) (lon*1000000);
					
					// The point is stored before startActivity so it is set when the activity
					// launches.
					GlobalData.streetviewpPoint=new GeoPoint(latE6,lonE6);	
		        	context.startActivity(intent);							        	
	            }
	        });
	        builder.show();
	}
}
