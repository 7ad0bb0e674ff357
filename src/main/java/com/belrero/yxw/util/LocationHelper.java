package com.belrero.yxw.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Addresses of coordinates and the state of the location providers.
 */
public class LocationHelper {

	/**
	 * The address at a point (degrees), as the geocoder words it; "" when it knows none or can't be
	 * reached. maxResults is how many candidates to ask it for (at least one); the first is used.
	 */
	public static String getFromLocation(double latitude, double longitude, int maxResults, Context context) {
		try {
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude,
					Math.max(1, maxResults));
			if (list != null && !list.isEmpty()) {
				Address address = list.get(0);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					sb.append(address.getAddressLine(i));
				}
				return sb.toString();
			}
		} catch (IOException | IllegalArgumentException e) {
			// no address for this point
		}
		return "";
	}

	public static String getFromLocation(float latitude, float longitude, int maxResults, Context context) {
		return getFromLocation((double) latitude, (double) longitude, maxResults, context);
	}

	/**
	 * Whether GPS or the network may locate the device.
	 */
	public static boolean isProviderEnable(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}
}
