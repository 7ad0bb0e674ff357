/*
 * Shows one traffic camera as a still image and, for admin users viewing cameras that have video,
 * plays its live stream on a SurfaceView. setData must supply the camera before the view is
 * created. onCreate then finds the matching entry in VideoListBean by name and stores it in
 * TempData, and initVideoData reads it back and builds a LiveControl. Tapping play checks the
 * network and starts playback on a background thread, which gets the stream URL and login through
 * VMSNetSDK. LiveControl reports playback codes through onMessageCallback, and a Handler turns
 * them into UI changes and a once-a-second played-time counter.
 */
package com.belrero.yxw.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

public class VideoFragment extends Fragment implements
	SurfaceHolder.Callback,LiveCallBack{
	private View view;
	private TrafficImage cctv;
	private ImageLoadUtil imageUtil;
	private ImageView vider_ima;
	private ProgressBar mProgressBar;

	private SurfaceView mSurfaceView;
	
	private LiveControl mLiveControl;
	private RealPlayURL mRealPlayURL;
	private CameraInfo cameraInfo;
	private VMSNetSDK mVmsNetSDK;

	private String mName;
	private String mPassword;
	/**
	 * While true, the played-time counter keeps rescheduling itself; startBtnOnClick sets it, and
	 * stopBtnOnClick and onDestroy clear it.
	 */
	private boolean destroy;

	Date data;
	private TextView tv_shi_jian;
	private SimpleDateFormat sim;
	/**
	 * 播放计时刷新消息
	 */
	public static final int TIME_REFRESH = 50;

	private View video_bo_fang;
	
	private String TAG="LiveActivity";
	////播放流 次码流：2，主码流：0，默认为主码流
	private int mStreamType = 0;
	private String mDeviceID = "";
	private SharedPreferences wifi;
	/**
	 * Static, so once set it holds for every instance in the process; when true the play button
	 * skips the Wi-Fi check.
	 */
	public static boolean iswifiVideo=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUtil = new ImageLoadUtil(getActivity());
		wifi=App.getWIFIASharedPreferences();
		sim = new SimpleDateFormat("HH:mm:ss");
		data = new Date(11);
		
		if (data != null) {
			
			int size = 0;
			// The lookup runs only when both the camera list and cctv are present; otherwise size
			// stays 0 and TempData is left holding null.
			if (VideoListBean.data != null && cctv != null) {
				size = VideoListBean.data.size();
			}
			destroy=true;
			TempData.getIns().setCameraInfo(null);
			// Entries are matched by video name, and the loop does not stop at a hit, so if two
			// entries share a name the last one wins.
			for (int i = 0; i < size; i++) {
				if (VideoListBean.data.get(i).name.equals(cctv.getVideo_name())) {
					TempData.getIns().setCameraInfo(VideoListBean.data.get(i));
					mDeviceID=VideoListBean.data.get(i).deviceID;
				}
			}
			LogUtils.i("onCreate");
		}
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pager_vider_item, container, false);
		// A fragment the system restored without setData has no camera to show.
		if (cctv == null) {
			return view;
		}
		initView();
		initListener();
		return view;
	}

	public void setData(TrafficImage cctv) {
		this.cctv = cctv;
		LogUtils.i(cctv.toString());
	}

	private void initView() {
		vider_ima = (ImageView) view.findViewById(R.id.vider_ima);
		tv_shi_jian = (TextView) view.findViewById(R.id.tv_shi_jian);
		TextView tv_tr_name = (TextView) view.findViewById(R.id.tv_tr_name);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

		imageUtil.displayImage(vider_ima, cctv.getIphoneURL());

		tv_tr_name.setText(cctv.getCameraName());

		mSurfaceView=(SurfaceView) view.findViewById(R.id.sv_video);
		mSurfaceView.getHolder().addCallback(this);
		// Stays disabled until startBtnOnClick enables it when playback begins.
		mSurfaceView.setEnabled(false);
		
		video_bo_fang = view.findViewById(R.id.video_bo_fang);
		
		isAdmin();
	}
	
	private void startBtnOnClick() {
		
		destroy=true;
		video_bo_fang.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		vider_ima.setVisibility(View.GONE);
		mSurfaceView.setEnabled(true);
		
		// Runs off the main thread because getPlayUrl makes synchronous SDK calls. A stream in
		// state 2 is stopped first so it restarts with fresh parameters, and startLive runs only
		// once the state reads 0.
		new Thread() {

			@Override
			public void run() {
				super.run();
				mLiveControl.setLiveParams(getPlayUrl(mStreamType), mName,
						mPassword);
				if (2 == mLiveControl
						.getLiveState()) {
					mLiveControl.stop();
				}
				if (mLiveControl.getLiveState() == 0) {
					
					mLiveControl.startLive(mSurfaceView);
				}
			}
			
		}.start();
	}

	private void stopBtnOnClick() {
		
		// Clearing destroy ends the played-time counter after its next tick; if no LiveControl
		// exists yet, the play button is left as it is.
		destroy=false;
		if (mLiveControl != null) {
			if (video_bo_fang != null) {
				video_bo_fang.setVisibility(View.VISIBLE);
			}
			mLiveControl.stop();
		}
	}
	
	public void initVideoData(){
		LogUtils.i("initVideoData");
		mRealPlayURL = new RealPlayURL();
		mLiveControl = new LiveControl();
		mLiveControl.setLiveCallBack(this);
		
		cameraInfo = TempData.getIns().getCameraInfo();
		if (cameraInfo != null) {
			mDeviceID = cameraInfo.deviceID;
		}
		
		mVmsNetSDK = VMSNetSDK.getInstance();

		final DeviceInfo deviceInfo = new DeviceInfo();
		if (null == mVmsNetSDK) {
			CLog.e("mVmsNetSDK", "mVmsNetSDK is null");
		} else {
			// Fetches the device login on a background thread and falls back to fixed credentials
			// if the lookup fails. getPlayUrl repeats this lookup whenever cameraInfo is set, so
			// these values matter only until playback starts.
			new Thread() {

				@Override
				public void run() {
					boolean ret = mVmsNetSDK.getDeviceInfo(
							Config.getIns().getServerAddr(), TempData.getIns()
									.getLoginData().sessionID, mDeviceID,
							deviceInfo);
					if (ret && deviceInfo != null) {
						mName = deviceInfo.userName;
						mPassword = deviceInfo.password;
					} else {
						mName = "admin";
						mPassword = "12345";
					}
				}
			}.start();
		}
		
	}
	
	public void isAdmin(){
		// The video controls and time label are shown only for an admin and a camera whose
		// has_video is 1, and only that case creates the LiveControl.
		if(Administer.isAdmin()){
			if (1 == cctv.getHas_video()) {
				initVideoData();
				video_bo_fang.setVisibility(View.VISIBLE);
				tv_shi_jian.setVisibility(View.VISIBLE);

			} else {
				video_bo_fang.setVisibility(View.GONE);
				tv_shi_jian.setVisibility(View.GONE);
			}
		}else{
			video_bo_fang.setVisibility(View.GONE);
			tv_shi_jian.setVisibility(View.GONE);
		}
		
	}

	private void initListener() {
		
		video_bo_fang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.i("WIFI----"+wifi.getBoolean("wifi", false));
				// Playback starts if the stored wifi preference is on, if the device is connected
				// over Wi-Fi, or if iswifiVideo is set; otherwise a NotWIFIFragment dialog is
				// shown.
				if (wifi.getBoolean("wifi", false)) {
					startBtnOnClick();
				} else {
					if (NetUtils.isConnected(getActivity()) && NetUtils.isWifi(getActivity())) {
						startBtnOnClick();
					}else{
						if(iswifiVideo){
							startBtnOnClick();
						}else{
							NotWIFIFragment not=new NotWIFIFragment();
							not.show(getActivity().getFragmentManager(), "1");
						}
					}
				}
			}
		});

		mSurfaceView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the surface toggles playback: state 2 stops it, and any other state
				// starts it.
				if (2 == mLiveControl.getLiveState()) {
					
					stopBtnOnClick();
				}else{
					
					startBtnOnClick();
				}
			}
		});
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

		if (null != mLiveControl) {
			mLiveControl.stop();
		}
		
	}
	
	// 播放状态回调
	@Override
	public void onMessageCallback(int message) {

		LogUtils.i("message---"+message);
		sendMessageCase(message);
	}

	/**
	 * The SDK code goes in arg1 while what stays 0, so only the handler's second switch acts on
	 * it.
	 */
	private void sendMessageCase(int what) {
		if (mMessageHandler != null) {
			Message msg = Message.obtain();
			msg.arg1 = what;
			mMessageHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	private final class MyHandler extends Handler {
		int time;

		@Override
		public void handleMessage(Message msg) {

			// Timer ticks are keyed on what and SDK codes on arg1, so every message passes through
			// both switches; a TIME_REFRESH tick has arg1 0 and falls to the second switch's
			// default.
			switch (msg.what) {

			case TIME_REFRESH:

				LogUtils.i("获取时间");
				// Each tick sets the date to a fixed base plus time seconds and formats it as
				// HH:mm:ss, so tick 65 shows one minute and five seconds more than tick 0.
				data.setTime((57600000 + time * 1000));
				String Time = sim.format(data);
				tv_shi_jian.setText("已播放 " + Time);
				// Rescheduling stops once destroy is false, so the counter ends one tick after
				// stopBtnOnClick or onDestroy.
				if (destroy) {
					sendEmptyMessageDelayed(TIME_REFRESH, 1000);
				}
				time++;
				break;

			}

			switch (msg.arg1) {
			// A playback-failed code only hides the spinner; the play button, hidden when playback
			// started, stays hidden.
			case 10001:
				
				ToastUtils.showShortToast("播放失败");
				if (mProgressBar != null) {
					
					mProgressBar.setVisibility(View.GONE);
				}
				break;
			case 10002:

				// A successful start begins the played-time counter and hides both the play button
				// and the spinner.
				sendEmptyMessage(TIME_REFRESH);
				if (mProgressBar != null) {
					
					video_bo_fang.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.GONE);
				}
				break;
			case 10003:
				
				if (video_bo_fang != null) {
					
					video_bo_fang.setVisibility(View.VISIBLE);
				}
				break;
			case 10008:
				
				ToastUtils.showShortToast("SD卡不可用");
				break;
			case 10009:
				
				ToastUtils.showShortToast("SD卡空间不足");
				break;
			case 10006:
				
				ToastUtils.showShortToast("RTSP链接失败");
				// An RTSP link failure hides the spinner and also stops the stream.
				if (mProgressBar != null) {
					
					mProgressBar.setVisibility(View.GONE);
				}
				if (mLiveControl != null) {
					
					mLiveControl.stop();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created as a field initializer, so it already exists when initVideoData registers this
	 * fragment as the LiveControl callback.
	 */
	private Handler mMessageHandler = new MyHandler();
	
	
	@Override
	public void onPause() {
		
		// Stops playback whenever the fragment pauses, which also halts the played-time counter.
		stopBtnOnClick();
		super.onPause();
	}



	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroy=false;
	}
	
	
	private String getPlayUrl(int streamType) {

		String url = "";
		String mAddress = Config.getIns().getServerAddr();
		String mSessionID = TempData.getIns().getLoginData().sessionID;
	
		// Without a CameraInfo, nothing is requested and an empty URL is returned.
		if (null == cameraInfo) {
			DebugLog.error(TAG, "getPlayUrl():: cameraInfo is null");
		} else {
			// streamType 2 reads url2 from the filled RealPlayURL and any other value reads url1;
			// mStreamType is 0, so url1 is the one used here.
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

			if (ret && deviceInfo != null) {

				mName = deviceInfo.userName;
				mPassword = deviceInfo.password;
			} else {
				mName = "admin";
				mPassword = "12345";

				DebugLog.error(TAG, "getPlayUrl():: deviceInfo is error");
			}

			// Null or empty credentials from a successful lookup are also replaced with the
			// fallback values.
			if (mName == null || "".equals(mName)) {
				mName = "admin";
			}
			if (mPassword == null || "".equals(mPassword)) {
				mPassword = "12345";
			}
			
			DebugLog.info(TAG, "mName is " + mName+"-----"+cameraInfo.deviceID);
		}
		return url;
	}
	
	
}
