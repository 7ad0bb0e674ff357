// Stand-in for the Tencent location SDK (a device, not rebuilt): each request gets one fix on the main
// thread, read from the JVM settings stubs.location ("lat,lon", default central Shenzhen) and
// stubs.location.address ("city|cityCode|district|street|streetNo").
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {
	public static final int COORDINATE_TYPE_WGS84 = 0;
	public static final int COORDINATE_TYPE_GCJ02 = 1;

	private static TencentLocationManager instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<TencentLocationListener> listeners = new ArrayList<TencentLocationListener>();

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLocationManager();
		}
		return instance;
	}

	/** The set position is reported as it is, in any coordinate type. */
	public void setCoordinateType(int coordinateType) {
	}

	/** Returns 0 (accepted); the fix follows on the main thread while the listener stays registered. */
	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(fix(), TencentLocation.ERROR_OK, "OK");
				}
			}
		});
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		listeners.remove(listener);
	}

	private static TencentLocation fix() {
		final String[] at = System.getProperty("stubs.location", "22.543096,114.057865").split(",");
		final String[] addr = (System.getProperty("stubs.location.address", "深圳市|0755|福田区|深南大道|") + "||||").split("\\|", -1);
		final long time = System.currentTimeMillis();
		return new TencentLocation() {
			public double getLatitude() {
				return Double.parseDouble(at[0].trim());
			}

			public double getLongitude() {
				return Double.parseDouble(at[1].trim());
			}

			public float getAccuracy() {
				return 10;
			}

			public float getBearing() {
				return 0;
			}

			public float getSpeed() {
				return 0;
			}

			public long getTime() {
				return time;
			}

			public String getCity() {
				return addr[0];
			}

			public String getCityCode() {
				return addr[1];
			}

			public String getDistrict() {
				return addr[2];
			}

			public String getStreet() {
				return addr[3];
			}

			public String getStreetNo() {
				return addr[4];
			}
		};
	}
}
