/*
 * Shows one traffic camera in a dialog: its snapshot and name and, for admins when the camera is
 * flagged as having video, a live stream drawn on a SurfaceView. setURL must supply the
 * TrafficImage and image loader before the dialog is created, because onCreate matches that
 * image's video name against VideoListBean.data and initView reads it. initVideoData builds the
 * LiveControl and fetches the device login in the background. The play button then resolves a play
 * URL and starts the stream off the main thread. LiveControl reports status codes through
 * onMessageCallback; these are posted to MyHandler, which updates the views and runs a
 * once-per-second played-time counter while destroy is true.
 */
package com.belrero.yxw.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hik.mcrsdk.util.CLog;
import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.DeviceInfo;
import com.hikvision.vmsnetsdk.RealPlayURL;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.fragment.activity.VideoTrafficActivity;
import com.belrero.yxw.fragment.video.VideoListBean;
import com.belrero.yxw.util.ImageLoadUtil;
import com.belrero.yxw.util.NetUtils;
import com.belrero.yxw.util.ToastUtils;
import com.belrero.yxw.widget.App;

import java.text.SimpleDateFormat;
import java.util.Date;

import video.data.Config;
import video.data.TempData;
import video.live.LiveCallBack;
import video.live.LiveControl;
import video.util.DebugLog;

public class TrafficQuickPixFragment extends DialogFragment implements SurfaceHolder.Callback,
		LiveCallBack {
	private TextView tv_shi_jian, tv_tr_name, delect;
	private Button bt_gengduo;
	private String TAG = "LiveActivity";
	private CameraInfo cameraInfo;

	private RealPlayURL mRealPlayURL;
	private LiveControl mLiveControl; /* 直播控制类 */

	private SurfaceView mSurfaceView; /* 视频窗口 */

	/**
	 * Used as Message.what for the played-time tick, while LiveControl status codes travel in
	 * arg1, so MyHandler can tell the two kinds of message apart.
	 */
	public static final int TIME_REFRESH = 50;

	private Handler mMessageHandler = new MyHandler();
	private String mDeviceID = "";
	int i;
	private ProgressBar mProgressBar;
	private String mName;
	private String mPassword;
	private VMSNetSDK mVmsNetSDK;
	/**
	 * With 0, getPlayUrl takes url1 of the RealPlayURL; only the value 2 would make it take url2.
	 */
	private int mStreamType = 0;
	private SimpleDateFormat timeFormat;
	private Date data;
	private ImageLoadUtil imageUtil; // 图片工具
	private TrafficImage cctvmdl;
	/**
	 * Static, so it is shared by every instance and outlives the dialog; when true, the play
	 * button starts video even without Wi-Fi.
	 */
	public static boolean iswifiVideo;
	private SharedPreferences wifi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Picks the camera whose name equals cctvmdl's video name and stores it in TempData for
		// initVideoData. The loop does not stop at the first hit, so with duplicate names the last
		// match wins. With a null or empty list, or no match, TempData holds no camera and
		// mDeviceID stays "".
		super.onCreate(savedInstanceState);	
		
		wifi = App.getWIFIASharedPreferences();
		timeFormat = new SimpleDateFormat("HH:mm:ss");
		// data is the one Date reused by TimePlan and MyHandler to format elapsed time; a new Date
		// is never null, so the block below always runs.
		data = new Date(0);
		if (data != null) {
			int size = 0;

			if (VideoListBean.data != null) {
				size = VideoListBean.data.size();
			}
			// destroy lets MyHandler keep rescheduling its tick; onDestroy clears it.
			destroy = true;
			// Cleared first so that a camera left over from an earlier dialog is not reused when
			// no name matches.
			TempData.getIns().setCameraInfo(null);
			for (int i = 0; i < size; i++) {

				if (cctvmdl.getVideo_name().equals(
						VideoListBean.data.get(i).name)) {
					TempData.getIns().setCameraInfo(VideoListBean.data.get(i));
					mDeviceID = VideoListBean.data.get(i).deviceID;
				}
			}
			LogUtils.i("onCreate");
		}
	}

	/**
	 * Puts data on the same fixed base that MyHandler uses, plus time in milliseconds, so
	 * timeFormat formats it the same way as the ticks.
	 */
	public void TimePlan(long time) {
		data.setTime(57600 * 1000 + time);
	}

	/**
	 * Must be called before the dialog is shown, because onCreate and initView dereference cctvmdl
	 * and imageUtil without null checks.
	 */
	public void setURL(TrafficImage cctvmdl, ImageLoadUtil imageUtil) {
		this.imageUtil = imageUtil;
		this.cctvmdl = cctvmdl;
	}

	private ImageView vider_ima;
	private View view, video_bo_fang;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature and transparent background are set before inflation, because
		// requestWindowFeature has to come before the dialog's content is added.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		view = inflater.inflate(R.layout.dialog_traffic_fragment, container,
				false);

		// initView must run before initListener, because the listeners are attached to the views
		// that initView looks up.
		initView();
		initListener();
		return view;
	}

	/**
	 * 设置按钮监听
	 */
	private void initListener() {
		delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDialog().dismiss();
			}
		});
		bt_gengduo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						VideoTrafficActivity.class);
				intent.putExtra("roadName", cctvmdl.getDevName());
				intent.putExtra("CameraName", cctvmdl.getCameraName());
				getActivity().startActivity(intent);
				TrafficQuickPixFragment.this.getDialog().dismiss();

			}
		});

		// Playback starts when the stored "wifi" preference is true, when the device is connected
		// over Wi-Fi, or when iswifiVideo is set; otherwise NotWIFIFragment is shown and nothing
		// starts.
		video_bo_fang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (wifi.getBoolean("wifi", false)) {
					startBtnOnClick();
				} else if (NetUtils.isConnected(getActivity())
						&& NetUtils.isWifi(getActivity())) {
					startBtnOnClick();
				} else if (iswifiVideo) {
					startBtnOnClick();
				} else {
					NotWIFIFragment notWIFIFragment =new NotWIFIFragment();
					notWIFIFragment.show(getActivity().getFragmentManager(), "1");
				}
			}
		});

		// The surface stays disabled until startBtnOnClick enables it, so this toggle only takes
		// taps after playback was requested. State 2 means playing, so a tap then stops the
		// stream; any other state restarts it.
		mSurfaceView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 直播状态 2：正在播放
				if (2 == mLiveControl.getLiveState()) {
					stopBtnOnClick();
				} else {
					startBtnOnClick();
				}
			}
		});
	}

	private void initView() {
		vider_ima = (ImageView) view.findViewById(R.id.vider_ima);
		tv_shi_jian = (TextView) view.findViewById(R.id.tv_shi_jian);
		tv_tr_name = (TextView) view.findViewById(R.id.tv_tr_name);
		bt_gengduo = (Button) view.findViewById(R.id.bt_gengduo);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		delect = (TextView) view.findViewById(R.id.imag_delet);
		video_bo_fang = view.findViewById(R.id.video_bo_fang);
		mSurfaceView = (SurfaceView) view.findViewById(R.id.sv_video);
		mSurfaceView.getHolder().addCallback(this);
		mSurfaceView.setEnabled(false);

		imageUtil.displayImage(vider_ima, cctvmdl.getIphoneURL());
		tv_tr_name.setText(cctvmdl.getCameraName());
		// isAdmin decides whether the video controls appear and, for admins, creates the
		// LiveControl that the play and surface listeners depend on.
		isAdmin();
	}

	/**
	 * 停止操作，释放直播
	 */
	private void stopBtnOnClick() {
		// mLiveControl is null when isAdmin never called initVideoData, for example for non-admins
		// or cameras without video; onStop then does nothing here.
		if (null != mLiveControl) {
			if (null != video_bo_fang) {
				video_bo_fang.setVisibility(View.VISIBLE);
			}
			mLiveControl.stop();

		}

	}

	/**
	 * 开始播放video
	 */
	private void startBtnOnClick() {
		// The snapshot and play button are hidden and a spinner is shown at once; MyHandler hides
		// the spinner again on success (10002) or failure (10001, 10006).
		video_bo_fang.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		vider_ima.setVisibility(View.GONE);
		mSurfaceView.setEnabled(true);
		destroy = true;

		// Runs on a worker thread because getPlayUrl makes blocking SDK calls. Java evaluates
		// arguments left to right, so getPlayUrl sets mName and mPassword before they are read. A
		// playing stream (state 2) is stopped first, and startLive runs only if the state is then
		// 0.
		new Thread() {
			public void run() {
				super.run();
				mLiveControl.setLiveParams(getPlayUrl(mStreamType), mName,
						mPassword);

				// 直播状态 2：正在播放，0：未播放
				if (2 == mLiveControl
						.getLiveState()) {
					mLiveControl.stop();
				}
				if (0 == mLiveControl
						.getLiveState()) {
					mLiveControl.startLive(mSurfaceView);
				}

			}

		}.start();
	}

	/**
	 * The video controls are shown only when Administer.isAdmin() is true and has_video is 1; in
	 * every other case the play button and timer are hidden and mLiveControl stays null.
	 */
	private void isAdmin() {
		if (Administer.isAdmin()) {
			if (1 == cctvmdl.getHas_video()) { // 有视频
				initVideoData();
				video_bo_fang.setVisibility(View.VISIBLE);
				tv_shi_jian.setVisibility(View.VISIBLE);
			} else {
				video_bo_fang.setVisibility(View.GONE);
				tv_shi_jian.setVisibility(View.GONE);
			}
		} else {
			video_bo_fang.setVisibility(View.GONE);
			tv_shi_jian.setVisibility(View.GONE);
		}

	}

	/**
	 * Creates the LiveControl, registers this fragment as its callback, and on a background thread
	 * asks the VMS SDK for the device login, using fixed fallbacks when that fails. getPlayUrl
	 * repeats this lookup before each start and overwrites these values.
	 */
	public void initVideoData() {
		LogUtils.i("initVideoData");
		mRealPlayURL = new RealPlayURL();
		mLiveControl = new LiveControl();
		mLiveControl.setLiveCallBack(this); /* 设置回调接口 */
		cameraInfo = TempData.getIns().getCameraInfo(); /* 得到摄像机数据 */

		// With no matched camera, mDeviceID keeps the value onCreate left, which is its initial
		// value when nothing matched.
		if (cameraInfo != null) {

			mDeviceID = cameraInfo.deviceID; /* 得到设备ID */

		}
		mVmsNetSDK = VMSNetSDK.getInstance();
		/* 通过VMS的SDK接口和设备ID得到名称和密码 */
		final DeviceInfo deviceInfo = new DeviceInfo();
		if (null == mVmsNetSDK) {
			CLog.e("mVmsNetSDK", "mVmsNetSDK is null");
		} else {
			new Thread() {
				public void run() {
					boolean ret = mVmsNetSDK.getDeviceInfo(Config.getIns()
							.getServerAddr(), TempData.getIns().getLoginData().sessionID,
							mDeviceID, deviceInfo);

					if (ret && null != deviceInfo) { /* 获取成功 */
						mName = deviceInfo.userName;
						mPassword = deviceInfo.password;

					} else { /* 获取不成功使用默认值 */
						mName = "admin";
						mPassword = "12345";

					}
				}
			}.start();
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Stops MyHandler from queuing further ticks; a tick that is already queued still runs
		// once.
		destroy = false;
	}

	@Override
	public void onStop() {
		// Stops the stream when the dialog leaves the screen, before the superclass handles
		// onStop.
		stopBtnOnClick();
		super.onStop();

	}

	/**
	 * 获取播放URL
	 * 
	 * @param liveType
	 * @return 播放URL
	 */
	private String getPlayUrl(int liveType) {
		String url = "";
		String mAddress = Config.getIns().getServerAddr();
		String mSessionID = TempData.getIns().getLoginData().sessionID;
		int streamType = liveType;

		if (null == cameraInfo) {
			DebugLog.error(TAG, "getPlayUrl():: cameraInfo is null");
		} else {
			if (streamType == 2) {
				VMSNetSDK.getInstance().getRealPlayURL(mAddress, mSessionID,
						cameraInfo.cameraID, streamType, mRealPlayURL);
				if (null == mRealPlayURL) {
					DebugLog.info(TAG, "getPlayUrl():: mRealPlayURL is null");
					return "";
				}
				url = mRealPlayURL.url2;
				DebugLog.info(TAG, "getPlayUrl():: url is " + url);
			} else {
				VMSNetSDK.getInstance().getRealPlayURL(mAddress, mSessionID,
						cameraInfo.cameraID, streamType, mRealPlayURL);
				if (null == mRealPlayURL) {
					DebugLog.info(TAG, "getPlayUrl():: mRealPlayURL is null");
					return "";
				}
				url = mRealPlayURL.url1;
				DebugLog.info(TAG, "getPlayUrl():: url is " + url);
			}

			DeviceInfo deviceInfo = new DeviceInfo();
			boolean ret = VMSNetSDK.getInstance().getDeviceInfo(mAddress,
					mSessionID, cameraInfo.deviceID, deviceInfo);
			DebugLog.info(TAG, "ret is : " + ret);
			if (ret && null != deviceInfo) { /* 获取成功 */
				mName = deviceInfo.userName;
				mPassword = deviceInfo.password;
			} else { /* 获取不成功使用默认值 */
				mName = "admin";
				mPassword = "12345";
				DebugLog.error(TAG, "getPlayUrl():: deviceInfo is error");
			}
			// A successful lookup can still return a null or empty name or password, so each value
			// is checked separately and replaced with its fallback.
			if (null == mName || "".equals(mName)) {
				mName = "admin";
			}
			if (null == mPassword || "".equals(mPassword)) {
				mPassword = "12345";
			}
			DebugLog.info(TAG, "mName is " + mName + "-----"
					+ cameraInfo.deviceID);

		}
		return url;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// LiveControl was given mSurfaceView in startLive, so the stream is stopped once that
		// surface is gone.
		if (null != mLiveControl) {
			mLiveControl.stop();
		}
	}

	/**
	 * 各种消息在这里处理
	 */
	@SuppressLint("HandlerLeak")
	private final class MyHandler extends Handler {
		/**
		 * The playback seconds shown. It starts at 0 for this handler and is never reset, so a
		 * second play continues counting from the previous value.
		 */
		int i;

		@Override
		public void handleMessage(Message msg) {

			// Both switches run on every message. Ticks carry TIME_REFRESH in what and 0 in arg1;
			// callback messages carry their code in arg1 and 0 in what, so each message matches
			// only one switch.
			switch (msg.what) {
			case TIME_REFRESH: {

				LogUtils.i("获取时间");
				// With i = 5, data becomes the fixed base plus 5000 ms before formatting; the next
				// tick is queued 1 s later, but only while destroy is true.
				data.setTime(57600 * 1000 + i * 1000);
				String Time = timeFormat.format(data);

				tv_shi_jian.setText("已播放 " + Time);

				if (destroy) {
					this.sendEmptyMessageDelayed(TIME_REFRESH, 1000);
				}
				i++;

				break;
			}

			default:
				break;
			}
			switch (msg.arg1) {
			// Each tick re-queues itself, so every success message starts its own tick chain.
			case 10002: { // 播放成功
				sendEmptyMessage(TIME_REFRESH);

				if (null != mProgressBar) {

					mProgressBar.setVisibility(View.GONE);

				}
				if (null != video_bo_fang) {

					video_bo_fang.setVisibility(View.GONE);

				}

				if (null != delect) {

					delect.setVisibility(View.GONE);

				}

				break;
			}
			case 10001: {
				ToastUtils.showShortToast("播放失败");
				if (null != mProgressBar) {
					mProgressBar.setVisibility(View.GONE);
				}
				break;
			}
			case 10006: {
				ToastUtils.showShortToast("RTSP链接失败");
				if (null != mProgressBar) {
					mProgressBar.setVisibility(View.GONE);
				}
				if (null != mLiveControl) {
					mLiveControl.stop();
				}
				break;
			}
			case 10003: { // 恢复预览图和播放按钮
				if (null != vider_ima) {
					vider_ima.setVisibility(View.VISIBLE);
				}
				if (null != video_bo_fang) {
					video_bo_fang.setVisibility(View.VISIBLE);

				}
				if (null != delect) {
					delect.setVisibility(View.VISIBLE);

				}

				break;
			}
			case 10008: {
				ToastUtils.showShortToast("SD卡不可用");
				break;
			}
			case 10009: {
				ToastUtils.showShortToast("SD卡空间不足");
				break;
			}

			}

		}
	}

	/**
	 * Set in onCreate and on each start, and cleared in onDestroy; MyHandler reads it to decide
	 * whether the timer keeps running.
	 */
	private boolean destroy;

	/**
	 * 各种消息在这里处理
	 * 
	 * @param message
	 */
	@Override
	public void onMessageCallback(int message) {
		// The code is handed to mMessageHandler so that view updates happen on the handler's
		// thread, whichever thread LiveControl calls from.
		LogUtils.i("message---" + message);
		sendMessageCase(message);
	}

	/**
	 * 根据msg结果来发送
	 * 
	 * @param msg
	 *            --回调返回的消息，作为Message.arg1发送
	 */
	private void sendMessageCase(int msg) {
		if (null != mMessageHandler) {
			// Message.obtain returns a pooled message whose what is 0, so only arg1 carries the
			// status code.
			Message newMsg = Message.obtain();
			newMsg.arg1 = msg;

			mMessageHandler.sendMessage(newMsg);
		}
	}
}
