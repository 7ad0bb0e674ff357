/*
 * Tracks buses on the chosen line in a background thread and raises arrival alerts. onStartCommand
 * actions and connectivity broadcasts set the shared state field and wake the worker through
 * locker. Each pass of the worker, about ten seconds apart, queries cars for the line and station,
 * stores them in BusOnlineSDKEnv, and compares the first car's wait time or remaining stops
 * against the alarm settings. Results and state changes travel as Messages to CallbackHandler,
 * which calls the bound listeners on the service's main thread or posts a system notification.
 */
package com.quavivio.app.bus.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quavivio.app.bus.BusOnlineSDKEnv;
import com.quavivio.app.bus.R;
import com.quavivio.app.bus.bean.Car;
import com.quavivio.app.bus.bean.CarListJSONResponse;
import com.quavivio.app.bus.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 提醒公交车信息查询
 */
public class AlarmService extends Service {

	/**
	 * These callbacks run on the thread that created CallbackHandler, which is the main thread
	 * because onCreate builds it.
	 */
	public interface ArriveNotifyListener {
		void onTrackStart(); // 操作开始

		void onTrackStop(); // 操作结束

		void onTrackPause(); // 被挂起

		void onTrackResult(ArrayList<Car> cars); // 操作成功

		void onTrackError(int error); // 错误
	}

	static class CallbackHandler extends Handler {
		/**
		 * Holds the service weakly; once it has been collected, handleMessage drops each message
		 * through the null check below.
		 */
		private final WeakReference<AlarmService> mService;

		CallbackHandler(AlarmService service) {
			mService = new WeakReference<AlarmService>(service);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			AlarmService service = mService.get();
			if (service != null) {
				switch (msg.what) {
				case MSG_BUS_TRACKING_RESULT:
					for (ArriveNotifyListener l : service.listeners) {
						l.onTrackResult((ArrayList<Car>) msg.obj);
					}
					break;// MSG_BUS_TRACKING_RESULT
				case MSG_BUS_TRACKING_STOP:
					for (ArriveNotifyListener l : service.listeners) {
						l.onTrackStop();
					}
					break;// MSG_BUS_TRACKING_STOP
				// Arrival messages carry text and go only to the notification, not to listeners.
				case MSG_BUS_TRACKING_ARRIVED:
					if (msg.obj != null) {
						System.out.println("arrived notify");
						service.showAppNotification(msg.obj.toString());
					}
					break;// MSG_BUS_TRACKING_ARRIVED
				case MSG_BUS_TRACKING_ERROR:
					for (ArriveNotifyListener l : service.listeners) {
						// For errors, msg.obj is the failed response, and listeners receive only
						// its errcode.
						l.onTrackError(((CarListJSONResponse) msg.obj).errcode);
					}
					break;// MSG_BUS_TRACKING_ERROR
				case MSG_BUS_TRACKING_PAUSE:
					for (ArriveNotifyListener l : service.listeners) {
						l.onTrackPause();
					}
					break;// MSG_BUS_TRACKING_PAUSE
				case MSG_BUS_TRACKING_START:
					for (ArriveNotifyListener l : service.listeners) {
						l.onTrackStart();
					}
					break;// MSG_BUS_TRACKING_START
				default:
					break;
				}
			}
		}
	}

	public class ConnectivityChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only while the worker is alive; a connected network wakes it from its pause
			// wait, while a lost network sets pause and tells listeners at once.
			if (worker != null && worker.isAlive()) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					System.out.println("network is connected");
					synchronized (locker) {
						state = REQUEST_START_TRACK;
						locker.notify();
					}
				} else {
					System.out.println("network is not connected");
					state = REQUEST_PAUSE_TRACK;
					Message msg = mHandler.obtainMessage(MSG_BUS_TRACKING_PAUSE);
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Class for clients to access.
	 */
	public class LocalBinder extends Binder {
		public AlarmService getService() {
			return AlarmService.this;
		}
	}

	private class WorkerThread extends Thread {
		@Override
		public void run() {
			while (true) {
				try {
					// onDestroy sets the stop state before it interrupts, so when the interrupt
					// hits sleep or wait, the exception is caught below and the next pass leaves
					// at the state check.
					if (isInterrupted()) {
						mHandler.sendMessage(mHandler.obtainMessage(MSG_BUS_TRACKING_STOP));
						break;
					}

					if (state == REQUEST_STOP_TRACK) { // stop track.
						mHandler.sendMessage(mHandler.obtainMessage(MSG_BUS_TRACKING_STOP));
						break;
					}

					// 暂停时等待恢复
					synchronized (locker) {
						// In the paused state the thread blocks here until a start, resume or
						// reconnect calls notify on locker; the same lock keeps that notify from
						// slipping in between this check and wait.
						if (state == REQUEST_PAUSE_TRACK) {
							Message msg = mHandler.obtainMessage(MSG_BUS_TRACKING_PAUSE);
							mHandler.sendMessage(msg);
							locker.wait();
						}
					}

					// With no current line selected, it polls again in ten seconds without calling
					// the API.
					if (BusOnlineSDKEnv.sCurrentBusLine == null) {
						sleep(10000);
						continue;
					}
					Message msg = mHandler.obtainMessage(MSG_BUS_TRACKING_START);
					mHandler.sendMessage(msg);
					// busIds from the previous pass are sent back, so the server can keep
					// following the same cars.
					CarListJSONResponse resp = mApiClient.busTrack(busIds, lineID, stationId, mapType);
					ArrayList<Car> list = null;
					if (resp.success) {
						list = resp.busCarList;
						if (list == null) {
							list = new ArrayList<Car>();
						}

						// 查不到车但线路正在运营时，生成一条假数据
						if (list.size() == 0 && CommonUtil.isOnService(BusOnlineSDKEnv.sCurrentBusLine)) {
							Car bus = new Car();
							bus.carid = -520;
							bus.staticinRefId = stationId;
							bus.staticinRefState = 1;
							list.add(bus);
						}
						if (BusOnlineSDKEnv.sCurrentCars != null)
							BusOnlineSDKEnv.sCurrentCars.clear();
						// The new list becomes the shared current list, and its car ids feed the
						// next request.
						BusOnlineSDKEnv.sCurrentCars = list;
						busIds = CommonUtil.getBusCarIds(BusOnlineSDKEnv.sCurrentCars);

						msg = mHandler.obtainMessage(MSG_BUS_TRACKING_RESULT);
						msg.obj = list;
						mHandler.sendMessage(msg);

						// Alarm type 3 turns alerts off; only the first car in the list is
						// checked.
						if (list != null && list.size() > 0 && BusOnlineSDKEnv.getAlarmType() != 3) {
							Car car = list.get(0);
							if (car.carid == -520) { // fake data
								sleep(10000);
								continue;
							}
							// A new leading car resets both flags, so alerts fire only from the
							// second pass that sees the same car.
							if (car.carid != currentTrackingBusID) { // 第一次查询本车辆
								currentTrackingBusID = car.carid;
								firstCheckPass = false;
								secondCheckPass = false;
							} else {
								String message;
								// The near alert fires once per car, when its wait is 60 seconds
								// or less.
								if (!secondCheckPass && car.waittime <= 60L) {
									message = String.format(Locale.CHINESE, "%1$s车辆即将到站，请做好准备", BusOnlineSDKEnv.sCurrentBusLine.line_name);
									secondCheckPass = true;
									sendArrivedMessage(message);
								}
								// The far alert fires at most once per car, and never after the
								// near alert.
								if (!firstCheckPass && !secondCheckPass) {
									int diff = -1;
									if (BusOnlineSDKEnv.sCurrentBusLine != null)
										diff = CommonUtil.getDifference(car.staticinRefId, stationId, BusOnlineSDKEnv.sCurrentBusLine.station);
									// A negative stop difference skips the alert for this pass.
									if (diff < 0) {
										sleep(10000);
										continue;
									}

									switch (BusOnlineSDKEnv.getAlarmType()) {
									case 1: // by distance
										// Type 1 compares the remaining stop count, e.g. diff 2
										// against an alarm distance of 3 fires.
										if (diff <= BusOnlineSDKEnv.getAlarmDist()) {
											message = generateMessage(car, diff);
											firstCheckPass = true;
											sendArrivedMessage(message);
										}
										break;
									case 2: // by time
										// The alarm time is in minutes and waittime in seconds,
										// e.g. 5 minutes allows up to 300 seconds.
										if (car.waittime <= BusOnlineSDKEnv.getAlarmTime() * 60) {
											message = generateMessage(car, diff);
											firstCheckPass = true;
											sendArrivedMessage(message);
										}
										break;
									default:
										break;
									}
								}
							}
						}
					} else {
						msg = mHandler.obtainMessage(MSG_BUS_TRACKING_ERROR);
						msg.obj = resp;
						mHandler.sendMessage(msg);
					}

					sleep(10000);
					System.out.println("tracking...");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			System.out.println("track stop!");
			mHandler.sendMessage(mHandler.obtainMessage(MSG_BUS_TRACKING_STOP));
		}

		/**
		 * Builds the text from the wait in seconds, e.g. 45 gives "约45秒", 120 gives "约2分", and 150
		 * gives "约2分30秒".
		 */
		private String generateMessage(Car car, int diff) {
			String message;
			if (car.waittime < 60L) {
				message = String.format(Locale.CHINESE, "%1$s离本站还有%2$d个站，约%3$d秒", BusOnlineSDKEnv.sCurrentBusLine.line_name, diff, car.waittime);
			} else if (car.waittime % 60L == 0) {
				message = String.format("%1$s离本站还有%2$d个站,约%3$d分", BusOnlineSDKEnv.sCurrentBusLine.line_name, diff, car.waittime / 60L);
			} else {
				message = String.format("%1$s离本站还有%2$d个站,约%3$d分%4$d秒", BusOnlineSDKEnv.sCurrentBusLine.line_name, diff, car.waittime / 60L,
						car.waittime % 60L);
			}
			return message;
		}

		private void sendArrivedMessage(String message) {
			Message msg = mHandler.obtainMessage(MSG_BUS_TRACKING_ARRIVED);
			msg.obj = message;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Values of state; the worker reads them at the top of each pass.
	 */
	public static final int REQUEST_STOP_TRACK = 0;
	public static final int REQUEST_START_TRACK = 1;
	public static final int REQUEST_PAUSE_TRACK = 2;
	public static final int NOTIFICATION_ID = R.string.imcoming_message;
	public static final String ACTION_CHANGE_LINE = "ACTION_CHANGE_LINE";
	public static final String ACTION_CHANGE_STATION = "ACTION_CHANGE_STATION";
	public static final String ACTION_STOP_TRACK = "ACTION_STOP_TRACK";
	public static final String ACTION_PAUSE_TRACK = "ACTION_PAUSE_TRACK";
	public static final String ACTION_RESUME_TRACK = "ACTION_RESUME_TRACK";
	public static final String PARAM_STATE = "state";
	public static final String PARAM_TRACK_IDS = "busIds";
	public static final String PARAM_PREVIOUS_STATION_ID = "previousStationId";
	public static final String PARAM_STATION_ID = "stationId";
	public static final String PARAM_LINE_ID = "lineId";
	public static final String PARAM_MAP_TYPE = "mapType";
	public static final String PARAM_CURRENT_TRACK_ID = "currentTrackingBusID";

	private static final int MSG_BUS_TRACKING_STOP = 0;
	private static final int MSG_BUS_TRACKING_RESULT = 1;
	private static final int MSG_BUS_TRACKING_ARRIVED = 2;
	private static final int MSG_BUS_TRACKING_ERROR = 3;
	private static final int MSG_BUS_TRACKING_PAUSE = 4;
	private static final int MSG_BUS_TRACKING_START = 5;

	List<ArriveNotifyListener> listeners;
	/**
	 * Tracking starts paused, so the worker waits until a line change, a resume or a reconnect
	 * sets the start state.
	 */
	private int state = REQUEST_PAUSE_TRACK;
	private String busIds = "";
	private String stationId;

	private String lineID;
	private int currentTrackingBusID;
	private String mapType;

	/** The network connectivity listener. */
	private ConnectivityChangedReceiver mReceiver;

	private IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

	private CallbackHandler mHandler;
	BusOnlineAPIClient mApiClient;

	private NotificationManager mNM;

	private WorkerThread worker;

	// 防止两次查询都远距离提醒
	private static boolean firstCheckPass = false;

	// 防止某个阶段两次提醒
	private static boolean secondCheckPass = false;

	/**
	 * Lock and monitor shared by the worker's pause wait and every place that wakes it.
	 */
	private static Object locker = new Object(); // for wait & notify

	@Override
	public void onCreate() {
		super.onCreate();
		listeners = new ArrayList<ArriveNotifyListener>();
		mHandler = new CallbackHandler(this);
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The worker starts right away and parks in its pause wait, since state begins paused.
		worker = new WorkerThread();
		worker.start();
		mApiClient = new BusOnlineAPIClient(this);
		mReceiver = new ConnectivityChangedReceiver();
		registerReceiver(mReceiver, connectivityFilter);
	}

	void showAppNotification(String message) {
		CharSequence from = "到站提醒";
		Intent intent = new Intent();

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// We use a string id because it is a unique number. We use it later to
		// cancel.
		String tickerText = getString(R.string.imcoming_message, message);
		// Making the channel again on each alert is allowed, since Android ignores a channel id
		// that already exists.
		mNM.createNotificationChannel(new NotificationChannel("arrive", from, NotificationManager.IMPORTANCE_HIGH));
		Notification notif = new Notification.Builder(AlarmService.this, "arrive").setSmallIcon(R.drawable.ic_launcher).setTicker(tickerText)
				.setWhen(System.currentTimeMillis()).setContentTitle(from).setContentText(message).setContentIntent(contentIntent).build();
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		notif.defaults = Notification.DEFAULT_ALL;
		// Every alert uses the same id, so a new one replaces the one still shown.
		mNM.notify(NOTIFICATION_ID, notif);
	}

	// 监听接收者
	public void addArriveNotifyListener(ArriveNotifyListener l) {
		// A listener added twice is kept once; the list is read on the main thread by
		// CallbackHandler.
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void removeArriveNotifyListener(ArriveNotifyListener l) {
		if (listeners.contains(l))
			listeners.remove(l);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			// A line change clears the tracked cars and both alert flags, then wakes the worker
			// even if it was paused.
			if (ACTION_CHANGE_LINE.equals(intent.getAction())) {
				// 从头开始
				busIds = "";
				stationId = intent.getStringExtra(PARAM_STATION_ID);
				lineID = intent.getStringExtra(PARAM_LINE_ID);
				mapType = intent.getStringExtra(PARAM_MAP_TYPE);
				currentTrackingBusID = 0;
				firstCheckPass = false;
				secondCheckPass = false;

				synchronized (locker) {
					state = REQUEST_START_TRACK;
					locker.notify();
				}
			} else if (ACTION_CHANGE_STATION.equals(intent.getAction())) {
				// 从头开始
				busIds = "";
				currentTrackingBusID = 0;
				stationId = intent.getStringExtra(PARAM_STATION_ID);
				mapType = intent.getStringExtra(PARAM_MAP_TYPE);
				firstCheckPass = false;
				secondCheckPass = false;
			} else if (ACTION_STOP_TRACK.equals(intent.getAction())) {
				// Stop and pause only set state; the worker acts on it at its next state check.
				state = REQUEST_STOP_TRACK;
			} else if (ACTION_RESUME_TRACK.equals(intent.getAction())) {
				synchronized (locker) {
					state = REQUEST_START_TRACK;
					locker.notify();
				}
			} else if (ACTION_PAUSE_TRACK.equals(intent.getAction())) {
				state = REQUEST_PAUSE_TRACK;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listeners are told to stop before the list is cleared, and state is set before interrupt
		// so the worker leaves its loop.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_BUS_TRACKING_STOP));
		listeners.clear();
		state = REQUEST_STOP_TRACK;
		worker.interrupt();
		// Cancel the persistent notification.
		mNM.cancel(NOTIFICATION_ID);
		unregisterReceiver(mReceiver);
	}

	// This is the object that receives interactions from clients.
	private final IBinder mBinder = new LocalBinder();
}
