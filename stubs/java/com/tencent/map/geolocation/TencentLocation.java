// Stand-in for the Tencent location SDK (a device, not rebuilt): one position fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
	int ERROR_OK = 0;

	double getLatitude();

	double getLongitude();

	float getAccuracy();

	float getBearing();

	float getSpeed();

	long getTime();

	String getCity();

	String getCityCode();

	String getDistrict();

	String getStreet();

	String getStreetNo();
}
