// Stand-in for the Baidu location SDK (a device, not rebuilt): start() gives each registered listener
// one fix on the main thread, read from the JVM settings stubs.location ("lat,lon", default central
// Shenzhen) and stubs.location.address ("city|cityCode|district|street|streetNo").
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				String[] at = System.getProperty("stubs.location", "22.543096,114.057865").split(",");
				String[] addr = System.getProperty("stubs.location.address", "深圳市|0755|福田区|深南大道|").split("\\|", -1);
				BDLocation fix = new BDLocation();
				fix.setLatitude(Double.parseDouble(at[0].trim()));
				fix.setLongitude(Double.parseDouble(at[1].trim()));
				StringBuilder s = new StringBuilder();
				for (int i = 0; i < addr.length; i++) {
					s.append(i == 1 ? "" : addr[i]);
				}
				fix.setAddrStr(s.toString());
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
