/*
 * Background service that watches live arrival data for one saved bus line and alerts the user
 * once the configured arrival time appears. onCreate loads the saved reminder and that line's
 * stations from the local database, then starts a 10-second refresh timer and a 15-minute timeout.
 * Each refresh asks HttpManager for all reach times. ReachtimeInfoListener2 then resets the
 * stations, places each bus on a station and calls Remind for it. Remind notifies, speaks and
 * stops the service on a match; otherwise the timeout stops it.
 */
package com.belrero.yxw.webservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.telvalix.lxy.app.BaseService;

import com.tencent.tencentmap.navisdk.navigation.NavigationManager;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.LineDetailItem;
import com.belrero.yxw.bean.RemindBean;
import com.belrero.yxw.common.StringUtils;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.manager.XbusDatabaseManager;
import com.belrero.yxw.util.ParserUtil;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LineDetialRemindService extends BaseService{

	private HttpManager http = new HttpManager(this);
	/**
	 * Stations for lineName and direction in line order; indexOf positions refer to this list, and
	 * it stays null when no reminder was saved.
	 */
	private List<LineDetailItem> items;
	private Timer timer;
	private Timer timerOut;
	private final XbusDatabaseManager busdbManager = new XbusDatabaseManager();
	
	private String waitingStation;
	private String lineName;
	private int direction;
	private String arriveTime;//到达时间
	NavigationManager navigationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		//获取提醒bean
		RemindBean b = busdbManager.getRemindBean();
		// Without a saved reminder nothing is loaded and neither timer starts.
		if(b != null){
			
			waitingStation = b.getWaitingStation();
			lineName = b.getLineName();
			direction = b.getDirection();
			arriveTime = b.getArriveTime();
			
			//获取相应的线路详情
			items = busdbManager.getStationsByLine(lineName, direction);
			
			navigationManager = NavigationManager.getInstance(this);
			//启动定时刷新与超时定时器
			if (timer == null) {
				timer = new Timer();
				// A delay of 0 runs the first refresh immediately, then one every 10,000 ms on the
				// Timer's background thread.
				timer.schedule(new RefreshRealtimeInfoTask(), 0, 10 * 1000);
			}
			if (timerOut == null) {
				timerOut = new Timer();
				// Fires once after 900,000 ms (15 minutes) to end the service if no reminder fired
				// first.
				timerOut.schedule(new TimeOutTask(), 15 * 60 * 1000);
			}
		}
		
	}
	
	//设置公交信息
	protected void loadReachtimeInfo() {
		http.getAllReachtime(waitingStation, lineName, direction, new ReachtimeInfoListener2());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (timerOut != null) {
			timerOut.cancel();
		}
		super.onDestroy();
	}
	
	//清除上一个公交信息
	private void clearReachtimeInfo() {
		// Runs before each new reply is applied, so bus counts, times and station numbers from the
		// previous tick don't accumulate.
		if (items != null) {
			for (LineDetailItem tag : items) {
				tag.setBusCount(0).setReachTime(null).setStationNum(null);
			}
		}
	}
	
	//定时器任务类
	private class RefreshRealtimeInfoTask extends TimerTask {

		@Override
		public void run() {
			loadReachtimeInfo();

		}

	}

	//取站名对应的位置
	private int indexOf(String staname) {
		// Linear scan that returns the first station whose name equals staname, or -1 when none
		// does; staname must not be null.
		int index = -1;
		int lenght = items.size();
		for (int i = 0; i < lenght; i++) {
			LineDetailItem item = items.get(i);
			if (staname.equals(item.getStationName())) {
				index = i;
				break;
			}
		}
		return index;
	}

	//查询公交现在的到达信息
	class ReachtimeInfoListener2 implements DataListener<List<Map<String, String>>> {
		@Override
		public void onSuccess(List<Map<String, String>> busInfos) {
			clearReachtimeInfo();
			LineDetailItem fotmatBus = null;
			for (Map<String, String> busInfo : busInfos) {
				String timeCost = busInfo.get("timeCost");
				String staNum = busInfo.get("staNum");
				String curStaName = busInfo.get("curStaName");
				String busId = busInfo.get("busId");
				int i = -1;
				// A name like "A>B" places the bus one index past A, clamped to the last station:
				// with 5 stations and A at index 4, the index becomes 5 and then 4. If A is
				// missing, -1 plus one gives index 0.
				if (curStaName.contains(">")) {
					//公交快到站了，显示下一站的时间
					String curStaNameFront = curStaName.split(">")[0];
					i = indexOf(curStaNameFront);
					++i;
					if (i > items.size() - 1)
						i = items.size() - 1;
				} else {
					i = indexOf(curStaName);
				}
				if (i != -1) {
					LineDetailItem item = items.get(i);
					// When several buses are at one station the smaller timeCost wins, so stored
					// "120" and new "90" give "90"; both values must parse as integers or parseInt
					// throws.
					if (item.getBusCount() > 0) {
						if (Integer.parseInt(timeCost) < Integer.parseInt(item
								.getReachTime())) {
							item.setReachTime(timeCost).setBusId(busId);
						}
					} else {
						item.setReachTime(timeCost).setBusId(busId);
					}
					int busCount = item.getBusCount();
					// The count rises for every bus placed here, but stationNum is overwritten by
					// the latest bus even when its time did not win.
					item.setBusCount(++busCount).setStationNum(staNum);
					
					//格式化公交时间
					if(Integer.parseInt(item.getStationNum()) >= 1){
						if(fotmatBus == null){
							fotmatBus = item;
						}
						else{
							int formatBusStationNum = Integer.parseInt(fotmatBus.getStationNum());
							int itemStationNum = Integer.parseInt(item.getStationNum());
							if(itemStationNum < formatBusStationNum) fotmatBus = item;
						}
					}
					
					//提醒,判断following station number是否是我们要提醒的站，提醒用户
					Remind(item);
				}
			}
			if(fotmatBus != null){
				String ft = ParserUtil.parseReachtimeInfo(fotmatBus.getStationNum(),fotmatBus.getReachTime());
				ParserUtil.parseArrivingInfo(Integer.parseInt(fotmatBus.getStationNum()), fotmatBus.getBusId(),ft,waitingStation);
			}
		}

		@Override
		public void onFailure(Throwable e, int errorNo, String msg) {

		}
	}
	
	//提醒
	private void Remind(LineDetailItem item){
		String ft = ParserUtil.parseReachtimeInfo(item.getStationNum(),item.getReachTime());
		String arrivingInfo = ParserUtil.parseArrivingInfo1(Integer.parseInt(item.getStationNum()), item.getBusId(),ft,waitingStation);
		// If arriveTime is null no reminder ever fires, and only the timeout ends the service.
		if(arriveTime != null && arrivingInfo.contains(arriveTime)){
			//进行通知
			arrivingInfo = arrivingInfo.replace("约10分", "约十分");
			showAppNotification(arrivingInfo);
			// Only the refresh timer is cancelled here; timerOut is cancelled in onDestroy once
			// stopSelf tears the service down.
			timer.cancel();
			//停止服务
			stopSelf();
			stopSelf(15);
		}
	}
	
	/**
	 * 简洁友好的提醒展示
	 * @param info
	 */
	void showAppNotification(String info) {//程序内部通知
		
		NotificationManager mNM = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence contentTitle = "交通在手提醒您:";
		CharSequence contentText = info;
		

		// 点击该通知回调的界面
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		String text = getString(R.string.notice_message, contentText);

		// the status icon
		int icon = R.drawable.ic_logo_small;
		// the status text
		CharSequence tickerText = text;
		// 通知时间
		long when = System.currentTimeMillis();

		mNM.createNotificationChannel(new NotificationChannel("remind", contentTitle, NotificationManager.IMPORTANCE_HIGH));
		Notification notification = new Notification.Builder(this, "remind").setSmallIcon(icon).setTicker(tickerText)
				.setWhen(when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults = Notification.DEFAULT_ALL;
		// With one fixed id, each new reminder replaces the previous notification instead of
		// stacking.
		mNM.notify(R.string.notice_message, notification);
		
		String numberInfo = StringUtils.numberToString(info);
		if(numberInfo != ""){
			String voiceInfo = contentTitle+" "+numberInfo;
			navigationManager.textToSpeech(voiceInfo);
		}
	}
	
	private class TimeOutTask extends TimerTask {

		@Override
		public void run() {
			// onDestroy cancels these timers again, and repeated Timer.cancel calls have no
			// effect.
			timer.cancel();
			timerOut.cancel();
			stopSelf();
		}

	}
}
