/*
 * Service that polls real-time bus positions for one route and station and alerts the user as a
 * bus approaches. onStart takes the route, station and city from the intent and starts a fetch.
 * Each fetch stops the timer, reloads the remind settings from the "setting" preferences and
 * queries BusPalmDao on an AsyncTask. When the query finishes, onPostExecute decides whether to
 * alert and restarts a one-second timer, which later posts message 0 to the handler to fetch
 * again. Each alert shows an overlay dialog and posts notification 1134. isNotifitionSuccess
 * blocks repeat alerts until equalList sees the buses' distances change.
 */
package com.belrero.yxw.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.WindowManager;

import com.belrero.yxw.R;
import com.belrero.yxw.buspalm.BusPalmDao;
import com.belrero.yxw.buspalm.BusPalmNotificationsTip;
import com.belrero.yxw.entity.BusRoute;
import com.belrero.yxw.entity.BusStation;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.entity.RealTimeState;
import com.belrero.yxw.pre.Check;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MoreRemindService extends Service {
	private BusRoute busRoute;
	private BusStation busStation;
	private BusPalmDao busPalmDao;
	private City openCity;
	private NotificationManager notificationManager;
	private Notification notification;
	// 计时器
	private Timer timer;
	private TimerTask timerTask;
	private AsyncTask<Void, Integer, List<RealTimeState>> asyncTask;
	private int len = 10;

	// 临时线路实时状态集合
	private List<RealTimeState> tempList;
	private int tempInt = 1;
	// 第一次提醒
	private boolean isFirstNotifition = true;
	private boolean isNotifitionSuccess = false;
	private boolean isFinish = false;

	private String tickerText = "";

	// 提醒站数
	private int remindStation = 1;
	// 是否站数提醒
	private boolean isOpenStation = true;
	// 是否时间提醒
	private boolean isOpenTime = false;

	// 是否振动提醒
	private boolean isOpenVibration = true;

	// 提醒时间
	private int remindTime = 3;

	@Override
	public void onCreate() {
		busPalmDao = new BusPalmDao(this);
		tempList = new ArrayList<RealTimeState>();
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (intent != null) {
			busRoute = (BusRoute) intent.getSerializableExtra("busRoute");
			busStation = (BusStation) intent.getSerializableExtra("busStation");
			openCity = (City) intent.getSerializableExtra("openCity");
			// A new intent means a new target, so the old snapshot is dropped and the next
			// non-empty result seeds it again.
			tempList.clear();
			tempInt = 1;
			isNotifitionSuccess = false;
		}
		if (busRoute != null && busStation != null && openCity != null) {
			// isFinish is set only in onDestroy, so after destruction a late start never begins
			// polling.
			if (!isFinish) {
				initBusPalmRealStatus();
			}
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isFinish = true;
		stopAutoRefresh();
		handler.removeMessages(0);
	}

	private void autoRefresh() {
		// The null checks stop a second timer from running alongside the first.
		if (timer == null && timerTask == null) {
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// The countdown spans several ticks. On the first run len goes from 10 to 0
					// over ten ticks, and the eleventh tick resets it, sends message 0 and leaves
					// len at 9. Later cycles therefore fire on about the tenth tick.
					if (len <= 0) {
						len = 10;

						Message message = handler.obtainMessage();
						message.what = 0;
						handler.sendMessage(message);

					}
					len--;
				}
			};
			timer.schedule(timerTask, 1000, 1000);
		}

	}

	private void stopAutoRefresh() {

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// Dropping the reference lets initBusPalmRealStatus build a new task, because an AsyncTask
		// instance can execute only once.
		if (asyncTask != null) {
			if (!asyncTask.isCancelled()) {
				asyncTask = null;
			}
		}

	}

	/**
	 * Receives message 0 from the timer thread and runs the next fetch on the thread that created
	 * the service.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!isFinish) {
					initBusPalmRealStatus();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void initBusPalmRealStatus() {
		// The timer is stopped first so that no tick can start a second fetch while this one runs.
		stopAutoRefresh();

		SharedPreferences preferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		remindStation = preferences.getInt("remindStation", 1);
		isOpenStation = preferences.getBoolean("isOpenStation", true);
		remindTime = preferences.getInt("remindTime", 3);
		isOpenTime = preferences.getBoolean("isOpenTime", false);
		isOpenVibration = preferences.getBoolean("isOpenVibration", true);

		if (asyncTask == null) {
			asyncTask = new AsyncTask<Void, Integer, List<RealTimeState>>() {

				@Override
				protected List<RealTimeState> doInBackground(Void... params) {
					// When both remind modes are off, the result is null. No alert follows, but
					// onPostExecute still restarts the timer, so polling goes on.
					if (!isOpenStation && !isOpenTime) {
						return null;
					}
					if (!Check.checkURL("http://service.example/WPCServer/")) {
						return null;
					}

					return busPalmDao.queryBusPalmRealTimes(
							openCity.getCityCode(), openCity.getArea(),
							busRoute.getName(), busRoute.getStartName(),
							busStation.getIndex(), 1);
				}

				@Override
				protected void onPostExecute(List<RealTimeState> result) {
					int stationNum = 0;
					int timeNum = 0;
					if (result != null && result.size() != 0) {
						// 第一次放入tempList临时集合
						if (tempInt == 1) {
							tempList.addAll(result);
							tempInt = 2;
						}
						// 只要出现一辆车通知过去了，其它车就不会进去第二次提醒
						if (tempList != null && tempList.size() > 0) {
							// A change in any bus's distance clears the suppression and replaces
							// the snapshot. For example, with the target at index 12, a bus moving
							// from index 9 (3 stops away) to index 10 (2 stops away) enables a new
							// alert.
							boolean b = equalList(tempList, result);
							if (b) {
								isNotifitionSuccess = false;
								tempList.clear();
								tempList.addAll(result);
							}
						}

						// The loop ends once an alert succeeds, so each fetch alerts for at most
						// one bus.
						for (RealTimeState mRealTimeState : result) {
							if (!isNotifitionSuccess) {
								// Stops remaining, for example 12 - 10 = 2.
								stationNum = busStation.getIndex()
										- mRealTimeState
												.getCurrentStationIndex();
								timeNum = mRealTimeState.getTime();
								int instation = mRealTimeState.getInStation();
								boolean flag = true;
								// 车未营运
								if (mRealTimeState.getCurrentStationIndex() == 1
										&& instation == 0
										&& mRealTimeState.getSpeed() == 0) {
									flag = false;
								}
								if (flag) {
									notification(stationNum, timeNum);
								}

							} else {
								break;
							}
						}
					}

					// Polling resumes after every fetch, whether it returned data or not.
					if (!isFinish) {
						autoRefresh();
					}

					super.onPostExecute(result);
				}

			};

			asyncTask.execute();
		}

	}

	/**
	 * 通知
	 */
	private void notification(int stationNum, int timeNum) {
		// Zero stops remaining gives the arrival message, which is shown if either mode is on.
		if (stationNum == 0) {
			tickerText = String.format("%s即将到%s，请您做好准备",
					busRoute.getName(), busStation.getName());
			// 是否开启提醒
			if (isOpenStation || isOpenTime) {
				notification(tickerText);
			}

		} else {
			tickerText = String.format("%s还剩%s站到达%s，约%s分钟，请您做好准备",
					busRoute.getName(), stationNum, busStation.getName(),
					timeNum);
			// 根据站数和时间提醒
			if (isOpenStation && !isOpenTime) {
				// The match is exact. With remindStation 1, a bus 2 stops away gives no alert and
				// a bus 1 stop away does.
				if (stationNum == remindStation) {
					notification(tickerText);
				}
			} else if (isOpenTime && !isOpenStation) {
				// With remindTime 3, an estimate of 2 minutes gives an alert and 4 minutes does
				// not.
				if (timeNum <= remindTime) {
					notification(tickerText);
				}
			}
		}
	}

	/**
	 * 通知
	 */
	private void notification(String tickerText) {
		Intent notificationIntent = new Intent(MoreRemindService.this,
				BusPalmNotificationsTip.class);
		// 当事件发生时执行动作的PendingIntent
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// Tapping the notification opens BusPalmNotificationsTip.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		dialog.setTitle("温馨提示");
		dialog.setMessage(tickerText);
		dialog.setNegativeButton("不再提醒", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stopping the service runs onDestroy, which sets isFinish and stops the timer, so
				// no further fetches occur.
				MoreRemindService.this.stopSelf();
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("知道了", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		final AlertDialog alertDialog = dialog.create();
		// A service has no activity window, so the dialog is given the overlay window type.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		// The dialog is not shown here. A short-lived thread posts show() to the handler after a
		// 10 ms sleep, so it runs on the handler's thread.
		new Thread() {
			@Override
			public void run() {
				SystemClock.sleep(10);
				handler.post(new Runnable() {
					@Override
					public void run() {
						alertDialog.show();
					}
				});
			}
		}.start();

		// The first alert creates the "remind" channel and the base notification, and later alerts
		// rebuild from that notification.
		if (isFirstNotifition) {
			isFirstNotifition = false;
			// 定义一个notification
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(new NotificationChannel("remind", "到站提醒", NotificationManager.IMPORTANCE_HIGH));
			notification = new Notification.Builder(this, "remind").build();
			notification.icon = R.drawable.img_logo;
			notification.when = System.currentTimeMillis();
			notification.sound = Uri.parse("android.resource://"
					+ getPackageName() + "/" + R.raw.beep);

			// 是否振动
			if (isOpenVibration) {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// The pattern is 0 ms delay, 1000 ms of vibration, then zero-length segments. The
				// -1 means it does not repeat.
				long[] pattern = { 0, 1000, 0, 0 };
				vibrator.vibrate(pattern, -1);

			}

			notification.tickerText = tickerText;
			notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("交通在手")
					.setContentText(tickerText).setContentIntent(contentIntent).build();
			// 先取消之前的通知再重新发出
			notificationManager.cancel(1134);
			notificationManager.notify(1134, notification);
			// This blocks further alerts until equalList reports a change in position.
			isNotifitionSuccess = true;
		} else {
			if (notification != null && notificationManager != null
					&& contentIntent != null) {
				// 是否振动
				if (isOpenVibration) {
					Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					long[] pattern = { 0, 1000, 0, 0 };
					vibrator.vibrate(pattern, -1);

				}
				notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("交通在手")
						.setContentText(tickerText).setContentIntent(contentIntent).build();
				notificationManager.cancel(1134);
				notificationManager
						.notify(1134, notification);
				isNotifitionSuccess = true;
			} else {
				// If the saved objects are missing, no notification is posted this time. The flags
				// are reset so the next alert takes the first-time path and rebuilds them.
				isFirstNotifition = true;
				isNotifitionSuccess = false;
			}
		}
	}

	/**
	 * 比较AB两个list，对应车辆距离站数不同时返回true
	 */
	private boolean equalList(List<RealTimeState> listA,
			List<RealTimeState> listB) {
		// Buses are matched by list position. Null or empty lists, or lists of different sizes,
		// return false, so a change only in the number of buses does not re-enable alerts.
		boolean flag = false;
		if (listA != null && listA.size() != 0 && listB != null
				&& listB.size() != 0) {
			if (listA.size() == listB.size()) {
				int len = listA.size();
				for (int i = 0; i < len; i++) {
					int jbStationNum = busStation.getIndex()
							- listA.get(i).getCurrentStationIndex();
					int mrStationNum = busStation.getIndex()
							- listB.get(i).getCurrentStationIndex();
					if (jbStationNum != mrStationNum) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}
}
