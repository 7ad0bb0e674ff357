/*
 * Receives the latitude and longitude of each forwarded location fix.
 */
package com.belrero.yxw.navi;

public interface LocationCallback {
		public void onLocationChange(double latitude, double longitude);
}
