package com.quavivio.app.bus.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Routes commands to AlarmService. The listener passed in is registered on the service only after
 * binding completes, and removed again on unbind or disconnect.
 */
public class AlarmServiceAdapter {
	private static final String TAG = ServiceAdapter.class.getSimpleName();

	private Context mContext;
	private AlarmService.ArriveNotifyListener callback;

	public AlarmService getBoundService() {
		return mBoundService;
	}

	private AlarmService mBoundService;
	private boolean mIsBound;
	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service.

			mBoundService = ((AlarmService.LocalBinder) service).getService();
			// The listener is attached only here, so no arrival callbacks reach it until the
			// connection is up.
			mBoundService.addArriveNotifyListener(callback);
		}

		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected.
			mBoundService.removeArriveNotifyListener(callback);
			mBoundService = null;
		}
	};

	public AlarmServiceAdapter(Context context, AlarmService.ArriveNotifyListener callback) {
		this.mContext = context;
		this.callback = callback;
	}

	public void doBindService() {
		// Start the service and establish a connection with it using an
		// explicit class name.
		Intent intent = new Intent(mContext, AlarmService.class);
		// Starting as well as binding keeps the service running after doUnbindService; only
		// stopService ends it.
		mContext.startService(intent);

		mIsBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 换线路
	 */
	public void changeLine(String lineId, String stationId, String mapType) {
		// Commands travel as startService intents, which also create the service if it is not
		// running.
		Intent intent = new Intent(mContext, AlarmService.class);
		intent.setAction("ACTION_CHANGE_LINE");
		intent.putExtra("lineId", lineId);
		intent.putExtra("stationId", stationId);
		intent.putExtra("mapType", mapType);
		mContext.startService(intent);

	}

	/**
	 * The caller's intent is changed in place: its action and target class are overwritten, and
	 * its extras are kept.
	 */
	public void stopTrack(Intent intent) {
		intent.setAction("ACTION_STOP_TRACK");
		intent.setClass(mContext, AlarmService.class);
		mContext.startService(intent);
	}

	public void resumeTrack(Intent intent) {
		intent.setAction("ACTION_RESUME_TRACK");
		intent.setClass(mContext, AlarmService.class);
		mContext.startService(intent);
	}

	public void changeStation(String stationId, String mapType) {
		Intent intent = new Intent(mContext, AlarmService.class);
		intent.setAction("ACTION_CHANGE_STATION");
		intent.putExtra("stationId", stationId);
		intent.putExtra("mapType", mapType);
		mContext.startService(intent);
	}

	public void doUnbindService() {
		// Does nothing unless a bind is outstanding.
		if (mIsBound) {
			if (mBoundService != null) {
				mBoundService.removeArriveNotifyListener(callback);
			}
			// Detach our existing connection.
			mContext.unbindService(mConnection);
			mIsBound = false;
			mBoundService = null;
		}

	}

	/**
	 * Returns true only if a running AlarmService was found and stopped.
	 */
	public boolean stopService() {
		Intent intent = new Intent(mContext, AlarmService.class);

		return mContext.stopService(intent);
	}
}
