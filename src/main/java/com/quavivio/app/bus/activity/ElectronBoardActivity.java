/*
 * Runs the electronic stop board for the line in BusOnlineSDKEnv.sCurrentBusLine. It draws the
 * stations, marks the rider's current station and lists the cars coming to it. It binds two
 * services: ServiceAdapter sends direction-change and busTrack requests, and AlarmServiceAdapter
 * follows arrivals. Each reply comes back through a callback. Every request returns a task ID that
 * is kept in a field, and callback applies a reply only when its messageId matches the latest ID,
 * so older replies are dropped. Each way of changing station (the picker screen, a tap on the
 * board, a direction switch) writes sCurrentStationRef, refreshes the car views, tells the alarm
 * service and then asks for busTrack.
 */
package com.quavivio.app.bus.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.quavivio.app.bus.BusOnlineSDKEnv;
import com.quavivio.app.bus.R;
import com.quavivio.app.bus.bean.BusLineHistory;
import com.quavivio.app.bus.bean.BusLineJSONResponse;
import com.quavivio.app.bus.bean.BusStation;
import com.quavivio.app.bus.bean.Car;
import com.quavivio.app.bus.bean.CarListJSONResponse;
import com.quavivio.app.bus.bean.Response;
import com.quavivio.app.bus.service.AlarmService;
import com.quavivio.app.bus.service.AlarmServiceAdapter;
import com.quavivio.app.bus.service.Result;
import com.quavivio.app.bus.service.ServiceAdapter;
import com.quavivio.app.bus.util.CommonUtil;
import com.quavivio.app.bus.util.Constant;
import com.quavivio.app.bus.widget.ElectronBoardLayout;
import com.quavivio.app.bus.widget.ExpandableListLayout;
import com.quavivio.app.bus.widget.ProgressDialogEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ElectronBoardActivity extends ExActivity implements ServiceAdapter.ServiceAdapterCallback, AlarmService.ArriveNotifyListener, ElectronBoardLayout.OnItemClickListener{
	private ElectronBoardLayout mElectronBoardLayout;
	private ExpandableListLayout mExpandableListLayout;
	/**
	 * ID of the latest direction-change request; callback ignores direction replies with any other
	 * ID.
	 */
	private int busLineChangeTaskID;
	/**
	 * ID of the latest busTrack request; it is replaced on every station change, so track replies
	 * for a station the user has left are ignored.
	 */
	private int busStationChangeTaskID;
	private TextView curStation;
	private LinearLayout changeStation, changeDirection;
	/**
	 * The station the user picked, held here until it is copied into sCurrentStationRef.
	 */
	private BusStation tarBusStationRef;
	private ProgressDialogEx dialog;
	private ServiceAdapter mServiceAdapter;
	private AlarmServiceAdapter mAlarmServiceAdapter;
	private TextView lineName, lineDscpt, serveTime, titleTv;
	private Button leftBtn, rightBtn;
	
	private View mViewGpsPanel;
	private Button gpsBtn;
	/**
	 * Main-thread handler that redraws the board 200 ms after a direction change.
	 */
	private Handler mHandler = new Handler();
	
	private String mapType = "BAIDU";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_electron_board);
		// Any exception during setup, for example when sCurrentBusLine is null, closes the screen
		// instead of leaving a half-built board.
		try{
			mElectronBoardLayout = (ElectronBoardLayout) findViewById(R.id.electronBoard);
			mElectronBoardLayout.setStationList(BusOnlineSDKEnv.sCurrentBusLine.station);
			mElectronBoardLayout.setOnItemClickListener(this);
			mExpandableListLayout = (ExpandableListLayout) findViewById(R.id.list);
			curStation = (TextView) findViewById(R.id.curStation);
			changeStation = (LinearLayout) findViewById(R.id.changeStation);
			changeStation.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ElectronBoardActivity.this, IntelligentBusStationListActivity.class);
					// onActivityResult matches request code 10086 to read the station chosen on
					// the picker screen.
					startActivityForResult(intent, 10086);
				}
			});
			changeDirection = (LinearLayout) findViewById(R.id.changeDirection);
			changeDirection.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog cancels itself after 60000 ms and only shows a failure toast; the
					// request itself is not cancelled, so a late reply still updates the board.
					dialog = ProgressDialogEx.show2(ElectronBoardActivity.this, "", "正在切换方向", false, true, 60000, new ProgressDialogEx.OnAutoCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(ElectronBoardActivity.this, "切换方向失败:-11", Toast.LENGTH_SHORT).show();
								}
							});
						}
					});
					// The switch is asked for with line_id2 and the current coordinates, which are
					// 0,0 while there is no location fix.
					busLineChangeTaskID = mServiceAdapter.busLineChange(BusOnlineSDKEnv.sCurrentBusLine.line_id2, "",BusOnlineSDKEnv.getCurrentLocation() == null ? 
							0 : BusOnlineSDKEnv.getCurrentLocation().getLongitude(), BusOnlineSDKEnv.getCurrentLocation() == null ? 0 : BusOnlineSDKEnv.getCurrentLocation().getLatitude(), mapType);
				}
			});
			lineName = (TextView) findViewById(R.id.lineName);
			lineDscpt = (TextView) findViewById(R.id.lineDscpt);
			serveTime = (TextView) findViewById(R.id.serveTime);
			
			titleTv = (TextView) findViewById(R.id.titleTv);
			titleTv.setText("电子站牌");
			serveTime.setText(String.format("首末班时间:%1$s-%2$s", BusOnlineSDKEnv.sCurrentBusLine.begin_time, BusOnlineSDKEnv.sCurrentBusLine.end_time));
			leftBtn = (Button) findViewById(R.id.left_button);
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			rightBtn = (Button) findViewById(R.id.right_button);
			rightBtn.setBackgroundResource(R.drawable.btn_right_map_stateful);
			rightBtn.setVisibility(View.GONE);
			lineName.setText(BusOnlineSDKEnv.sCurrentBusLine.line_name);
			lineDscpt.setText(String.format("%1$s(%2$s→%3$s)", BusOnlineSDKEnv.sCurrentBusLine.line_name, BusOnlineSDKEnv.sCurrentBusLine.from, BusOnlineSDKEnv.sCurrentBusLine.to));
			
			//显示gps开启提示和按钮，点击跳转到系统设置页面
			mViewGpsPanel = findViewById(R.id.gps_panel);
			gpsBtn = (Button) findViewById(R.id.btn_gps);
			gpsBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// The settings screen returns with request code 0, which onActivityResult does
					// not handle.
					startActivityForResult(it, 0);  
				}
			});
			//检测位置信息
			if(BusOnlineSDKEnv.getCurrentLocation().getLatitude() == 0 && BusOnlineSDKEnv.getCurrentLocation().getLongitude() == 0) {
				mViewGpsPanel.setVisibility(View.VISIBLE);
			}
			// Each opening of the board counts once toward this line's search history.
			saveSearchHistry(BusOnlineSDKEnv.sCurrentBusLine.line_name);
			//将当前站点更新到列表
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					curStation.setText(BusOnlineSDKEnv.sCurrentStationRef.name);
					mElectronBoardLayout.updateCurrentStationView(BusOnlineSDKEnv.sCurrentStationRef);
					mAlarmServiceAdapter.changeLine(BusOnlineSDKEnv.sCurrentBusLine.line_id, BusOnlineSDKEnv.sCurrentStationRef.id, mapType);
				}
			}, 150);
			
			mServiceAdapter = new ServiceAdapter(this, this);
			// Binding finishes asynchronously; serviceReady is called once the service is ready,
			// and the first busTrack is sent from there.
			mServiceAdapter.doBindService();
			
			mAlarmServiceAdapter = new AlarmServiceAdapter(this, this);
			mAlarmServiceAdapter.doBindService();
			
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	public void serviceReady() {
		System.out.println("serviceReady");
		if(BusOnlineSDKEnv.sCurrentBusLine != null && BusOnlineSDKEnv.sCurrentStationRef != null) {
			busStationChangeTaskID = mServiceAdapter.busTrack("", BusOnlineSDKEnv.sCurrentBusLine.line_id, BusOnlineSDKEnv.sCurrentStationRef.id, mapType);
		}
	}

	@Override
	public void callback(int messageId,Result result) {
		try{
			if(result != null) {
				// arg2 of -1 is checked before requestType, so a failed request of any type only
				// closes the dialog and shows a toast.
				if(result.arg2 == -1) {
					if(dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					Toast.makeText(ElectronBoardActivity.this, "网路异常，请重试！", Toast.LENGTH_SHORT).show();
				} else if(result.requestType == Constant.FM_APIID_LOCATION_CHANGED) {
					//定位结果
					BDLocation location = (BDLocation) result.obj;
					if(location != null){
						mViewGpsPanel.setVisibility(View.GONE);
					}
				} else if(result.requestType == Constant.FM_APIID_BUS_LINE_CHANGE && busLineChangeTaskID == messageId) {
					System.out.println("FM_APIID_BUS_LINE_CHANGE callback");
					if(result.obj != null) {
						BusLineJSONResponse resp = (BusLineJSONResponse) result.obj;
						if(resp.success) {
							// If the reply lacks the line, the station or the car list, the board
							// falls back to the first station of the line already shown, keeps the
							// old line and cars, and returns after closing the dialog.
							if(resp.busLine == null || resp.busStationRef == null || resp.busCarList == null) {
								BusOnlineSDKEnv.sCurrentStationRef = BusOnlineSDKEnv.sCurrentBusLine.station.get(0);
								curStation.setText(BusOnlineSDKEnv.sCurrentStationRef.name);
								mElectronBoardLayout.updateCurrentStationView(BusOnlineSDKEnv.sCurrentStationRef);
								if(dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								return;
							}
							// The station must be set before the check below, because an added car
							// takes its station id.
							BusOnlineSDKEnv.sCurrentStationRef = resp.busStationRef;
							//没有车辆时补一辆停在当前站点的车
							if(resp.busCarList.size() == 0 && CommonUtil.isOnService(BusOnlineSDKEnv.sCurrentBusLine)) {
								Car bus = new Car();
								bus.carid = -520;
								bus.staticinRefId = BusOnlineSDKEnv.sCurrentStationRef.id;
								bus.staticinRefState = 1;
								resp.busCarList.add(bus);
							}
							BusOnlineSDKEnv.sCurrentCars = resp.busCarList;
							// The line returned for the new direction replaces the old one; the
							// station list and labels below are rebuilt from it.
							BusOnlineSDKEnv.sCurrentBusLine = resp.busLine;
							//更新当前站点ui
							curStation.setText(BusOnlineSDKEnv.sCurrentStationRef.name);
							lineDscpt.setText(String.format("%1$s(%2$s→%3$s)", BusOnlineSDKEnv.sCurrentBusLine.line_name, BusOnlineSDKEnv.sCurrentBusLine.from, BusOnlineSDKEnv.sCurrentBusLine.to));
							mElectronBoardLayout.setStationList(BusOnlineSDKEnv.sCurrentBusLine.station);
							mElectronBoardLayout.updateCurrentStationView(BusOnlineSDKEnv.sCurrentStationRef);
							//更新车辆列表
							mExpandableListLayout.setCarList(BusOnlineSDKEnv.sCurrentCars);
							serveTime.setText(String.format("首末班时间:%1$s-%2$s", BusOnlineSDKEnv.sCurrentBusLine.begin_time, BusOnlineSDKEnv.sCurrentBusLine.end_time));
							//延时200ms刷新车辆和当前站点
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									mElectronBoardLayout.updateCarView(BusOnlineSDKEnv.sCurrentCars);
									mElectronBoardLayout.updateCurrentStationView(BusOnlineSDKEnv.sCurrentStationRef);
								}
							}, 200);
							// The alarm service is moved to the new line and station, and then a
							// fresh busTrack asks for the new direction's cars.
							mAlarmServiceAdapter.changeLine(BusOnlineSDKEnv.sCurrentBusLine.line_id, BusOnlineSDKEnv.sCurrentStationRef.id, mapType);
							//查询当前站点的车辆
							busStationChangeTaskID = mServiceAdapter.busTrack("", BusOnlineSDKEnv.sCurrentBusLine.line_id, BusOnlineSDKEnv.sCurrentStationRef.id, mapType);
						}
					} else {
						BusOnlineSDKEnv.sCurrentStationRef = BusOnlineSDKEnv.sCurrentBusLine.station.get(0);
						//更新当前站点ui
						curStation.setText(BusOnlineSDKEnv.sCurrentStationRef.name);
						mElectronBoardLayout.updateCurrentStationView(BusOnlineSDKEnv.sCurrentStationRef);
					}
					// Runs for both a successful reply and an empty one; a reply with success
					// false does nothing but close the dialog here.
					if(dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					
				} else if(result.requestType == Constant.FM_APIID_BUS_TRACK && busStationChangeTaskID == messageId) {
					System.out.println("FM_APIID_BUS_TRACK callback");
					if(result.obj != null) {
						CarListJSONResponse resp = (CarListJSONResponse) result.obj;
						if(resp.success) {
							// Adds the same parked car as in the direction-change branch when the
							// line is in service but the list is empty.
							if(resp.busCarList.size() == 0 && CommonUtil.isOnService(BusOnlineSDKEnv.sCurrentBusLine)) {
								//没有车辆时补一辆停在当前站点的车
								Car bus = new Car();
								bus.carid = -520;
								bus.staticinRefId = BusOnlineSDKEnv.sCurrentStationRef.id;
								bus.staticinRefState = 1;
								resp.busCarList.add(bus);
							}
							BusOnlineSDKEnv.sCurrentCars = resp.busCarList;
							mExpandableListLayout.setCarList(BusOnlineSDKEnv.sCurrentCars);
							mElectronBoardLayout.updateCarView(BusOnlineSDKEnv.sCurrentCars);
						} else{
							showError(this, resp);
						}
					} else {
						Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
					}
					if(dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * An errcode of 0 shows the server's message, otherwise the code itself, so errcode 5 shows
	 * "查询失败:5"; a null response shows nothing.
	 */
	private void showError(Context context, Response resp) {
        if (resp != null) {
            if (resp.errcode == 0) {
                Toast.makeText(context, "查询失败:" + resp.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "查询失败:" + resp.errcode, Toast.LENGTH_SHORT).show();
            }
        }
    }
	
	@Override
	protected void onDestroy() {
		System.out.println("onDestroy");
		if(mServiceAdapter != null)
			mServiceAdapter.doUnbindService();
		if(mAlarmServiceAdapter != null)
			mAlarmServiceAdapter.doUnbindService();
		// Unbinding leaves the alarm service running; it is stopped explicitly only when alarms
		// are switched off, so distance and time alarms keep working after the board closes.
		if(BusOnlineSDKEnv.getAlarmType() == BusOnlineSDKEnv.ALARM_UNCHECKED) {
			Intent intent = new Intent(this, AlarmService.class);
			stopService(intent);
		}
		// The dialog is closed before super.onDestroy so its window does not outlive the activity.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult");
		try {
			if(resultCode == RESULT_OK) {
				if(requestCode == 10086) {
					tarBusStationRef = (BusStation) data.getSerializableExtra("com.quavivio.app.bus.STATION");
					if(tarBusStationRef != null) {
						// Closes itself after 20000 ms and does nothing else on cancel.
						dialog = ProgressDialogEx.show2(this, "", "正在查询...", false, true, 20000, new ProgressDialogEx.OnAutoCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
							}
						});
						BusOnlineSDKEnv.sCurrentStationRef = tarBusStationRef;
						//更新车辆信息
						mExpandableListLayout.setCarList(new ArrayList<Car>());
						mElectronBoardLayout.updateCarView(new ArrayList<Car>());
						//更新当前站点ui
						curStation.setText(BusOnlineSDKEnv.sCurrentStationRef.name);
						mElectronBoardLayout.updateCurrentStationView(BusOnlineSDKEnv.sCurrentStationRef);
						mAlarmServiceAdapter.changeStation(BusOnlineSDKEnv.sCurrentStationRef.id, mapType);
						//更新运营车辆信息
						busStationChangeTaskID = mServiceAdapter.busTrack("", BusOnlineSDKEnv.sCurrentBusLine.line_id, BusOnlineSDKEnv.sCurrentStationRef.id, mapType);
					}
				} else if(requestCode == 10010) {
					mAlarmServiceAdapter.changeStation(BusOnlineSDKEnv.sCurrentStationRef.id, mapType);
					//更新当前站点ui
					curStation.setText(BusOnlineSDKEnv.sCurrentStationRef.name);
					mElectronBoardLayout.updateCurrentStationView(BusOnlineSDKEnv.sCurrentStationRef);
					mExpandableListLayout.setCarList(BusOnlineSDKEnv.sCurrentCars);
					mElectronBoardLayout.updateCarView(BusOnlineSDKEnv.sCurrentCars);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Of the alarm-tracking callbacks only onTrackResult acts; it redraws the cars it is given but
	 * does not write sCurrentCars.
	 */
	@Override
	public void onTrackError(int errorCode) {
	}

	@Override
	public void onTrackStart() {
	}

	@Override
	public void onTrackStop() {
	}

	@Override
	public void onTrackPause() {
	}

	@Override
	public void onTrackResult(ArrayList<Car> carList) {
		mExpandableListLayout.setCarList(carList);
		mElectronBoardLayout.updateCarView(carList);
	}
	
	@Override
	public void onItemClick(View v, int stationIndex) {
		if(stationIndex == (mElectronBoardLayout.getStationList().size() - 1)) {
			Toast.makeText(this, "不能选择终点站乘车", Toast.LENGTH_SHORT).show();
		} else {
			tarBusStationRef = mElectronBoardLayout.getStationList().get(stationIndex);
			if(tarBusStationRef != null) {
				dialog = ProgressDialogEx.show2(this, "", "正在查询...", false, true, 20000, new ProgressDialogEx.OnAutoCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						
					}
				});
				busStationChangeTaskID = mServiceAdapter.busTrack("", BusOnlineSDKEnv.sCurrentBusLine.line_id, tarBusStationRef.id, mapType);
				BusOnlineSDKEnv.sCurrentStationRef = tarBusStationRef;
				//更新当前站点ui
				curStation.setText(BusOnlineSDKEnv.sCurrentStationRef.name);
				//更新车辆信息
				mExpandableListLayout.setCarList(new ArrayList<Car>());
				mElectronBoardLayout.updateCurrentStationView(BusOnlineSDKEnv.sCurrentStationRef);
				mElectronBoardLayout.updateCarView(new ArrayList<Car>());
				mAlarmServiceAdapter.changeStation(tarBusStationRef.id, mapType);
			}
		}
	}
	
	/**
	 * Sorts the history by searchCount, highest first.
	 */
	Comparator <BusLineHistory> comparator = new Comparator<BusLineHistory>() {

		@Override
		public int compare(BusLineHistory lhs, BusLineHistory rhs) {
			return rhs.searchCount - lhs.searchCount;
		}
		
	};
	
	/**
	 * Lines are matched with equals on lineName. The first match has its count raised by one;
	 * otherwise a new entry starts at 1. The list is then sorted and saved to
	 * "bus_line_history.dat". Collections.sort is stable, so with counts A=3, B=3 opening B makes
	 * B=4 and moves it before A, while entries with equal counts keep their order.
	 */
	private void saveSearchHistry(String tmpHis) {
		boolean hasIt = false;
		for(BusLineHistory blh : BusOnlineSDKEnv.searchHistroyList){
			if(blh.lineName.equals(tmpHis)){
				blh.searchCount++;
				hasIt = true;
				break;
			}
		}
		if (!hasIt) {
			BusLineHistory blh = new BusLineHistory ();
			blh.lineName = tmpHis;
			blh.searchCount = 1;
			BusOnlineSDKEnv.searchHistroyList.add(blh);
		}
		Collections.sort(BusOnlineSDKEnv.searchHistroyList, comparator);
		//按查询次数逆序排序后存储
		saveDataObject("bus_line_history.dat", BusOnlineSDKEnv.searchHistroyList);		
	}
}
