/*
 * Drives a map screen's camera-photo markers, its markers for shared user reports, and the flow
 * for filing a new report with a photo and an optional voice clip. init builds the marker
 * overlays, looks up the check boxes and bars, and wires the recording dialog, so it must run
 * before the other public methods, which use those fields. showCCTVOverlay fetches camera points
 * when none are cached yet, stores them in trafficImages and draws them, then reloads shared
 * reports, whose list index is kept in each marker's snippet so a tap can find its detail map. The
 * report path runs from a jam or accident button that sets evenbType and opens the camera, to
 * setMediaData, which builds a 200x200 bitmap and opens the recording dialog, to that dialog's
 * buttons, which record, upload and submit, or submit without audio.
 */
package com.belrero.yxw.controller;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import cn.telvalix.lxy.util.LogUtil;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.koushikdutta.async.future.FutureCallback;
import com.belrero.yxw.CarShareActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SelfDriveActivity;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.fragment.TrafficQuickPixFragment;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.ImageLoadUtil;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.PhotoUtil;
import com.belrero.yxw.util.StaticticsUtil;
import com.belrero.yxw.util.ToastUtils;
import com.belrero.yxw.webservice.TrafficImageWS;
import com.belrero.yxw.webservice.UserReportWS;
import com.belrero.yxw.webservice.WebServiceBase;
import com.belrero.yxw.widget.DiscloseView;
import com.belrero.yxw.widget.RecordDialog;
import com.belrero.yxw.widget.ShowImageDialog;
import com.belrero.yxw.widget.ShowTrafficImageDialog;
import com.belrero.yxw.widget.carShareDetailView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfImageController extends BaseController {
	/**
	 * Picks the branch in onTapClickListener: the value 9 opens a generic ShowImageDialog, and any
	 * other value looks up a camera. setCCTVPoint sets it to 11.
	 */
	private int which = 0;

	private UserReportWS ws;
	private TrafficImageWS trafficImageWS;
	private CheckBox ckbDisclose, ckbImage;
	protected FrameLayout carShareDetailBar;
	private carShareDetailView carShareDetailView;
	// 录音
	private RecordDialog recorderDialog;
	// evenbType事件类型代码
	private String evenbType;
	// 创建分享数据model
	List<Map<String, String>> carsharedataList = new ArrayList<Map<String, String>>();

	/**
	 * Holds one item per camera, titled with the camera id and with the snippet "id,url"; tap
	 * lookups depend on that title.
	 */
	private MyItemizedOverlay TrafficImageOverlay;
	private MyItemizedOverlay induceOverlay;
	private MyItemizedOverlay carshareOverlay;
	private MyItemizedOverlay VideoImageOverlay;
	/**
	 * Stays null until FetchAllCamera parses a successful response; showCCTVOverlay treats null as
	 * "fetch now", so a failed fetch is retried on its next call.
	 */
	private List<TrafficImage> trafficImages;
	private E511Map mapView;
	private List<Overlay> mMapOverlays;
	ShowImageDialog carShareDialog;
	ShowTrafficImageDialog trafficImageDialog;
	// EvenbUnclude
	protected FrameLayout flDiscloseBar;
	private DiscloseView discloseView;
	/**
	 * Each scheduled hide stores a new daemon Timer here, replacing the reference; the previous
	 * timer still runs its own task.
	 */
	Timer timer1;
	// 车友分享背景
	private Drawable carshareMarker;
	// 提交用户反馈信息
	private Bitmap bitmap = null;
	/**
	 * submit appends the encoded photo to this and resets it to "" on both branches, so it is
	 * empty between submits.
	 */
	private String imagebase64data = "";
	// 录音
	private String mFileName = "";
	// 录音名称
	private String cFileName = "";
	private static final String LOG_TAG = "AudioRecordTest";
	private MediaRecorder mRecorder = null;
	private String mediaString;

	private File PHOTO_DIR;
	public File mCurrentPhotoFile;
	// 录音目录
	private String PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/";

	/**
	 * Bound to the Looper of the thread that builds the controller, so the timer's message 2 hides
	 * the detail view on that thread rather than on the timer thread.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: {
				carShareDetailView.hide();
				break;
			}
			default:
				break;
			}
		}
	};

	public SelfImageController(Context pContent) {
		super(pContent);
	}

	/**
	 * objs[0] must be the E511Map; init and the overlay methods dereference mapView, so they need
	 * this constructor rather than the one above.
	 */
	public SelfImageController(Context pContent, Object... objs) {
		super(pContent, objs);
		mapView = (E511Map) objs[0];
	}

	public void init() {
		/** 图片气泡 */

		mMapOverlays = mapView.getOverlays();
		TrafficImageOverlay = new MyItemizedOverlay(
				com.belrero.yxw.map.MyItemizedOverlay
						.boundCenterBottom(activity.getResources().getDrawable(
								R.drawable.self_traffic_image)), activity);
		TrafficImageOverlay.clearOverlay();
		TrafficImageOverlay.SetOnTapClickListener(onTapClickListener);
		// 点击视频气泡
		VideoImageOverlay = new MyItemizedOverlay(
				com.belrero.yxw.map.MyItemizedOverlay
						.boundCenterBottom(activity.getResources().getDrawable(
								R.drawable.videoplaypic)), activity);
		VideoImageOverlay.clearOverlay();
		VideoImageOverlay.SetOnTapClickListener(onTapClickListener);

		// 诱导屏的气泡设置
		induceOverlay = new MyItemizedOverlay(
				com.belrero.yxw.map.MyItemizedOverlay
						.boundCenterBottom(activity.getResources().getDrawable(
								R.drawable.state_overlay_selector)));
		induceOverlay.clearOverlay();
		induceOverlay.SetOnTapClickListener(onTapClickListener);

		// FetchAllCamera uses this service, and showCCTVOverlay starts that task only while
		// trafficImages is null, which is when the service is created here.
		if (trafficImages == null) {
			trafficImageWS = new TrafficImageWS();
		}

		// 获取CheckBox对象
		// CheckBox Bar
		ckbDisclose = (CheckBox) activity.findViewById(R.id.ckbDisclose);
		// imageCheckBox
		ckbImage = (CheckBox) activity.findViewById(R.id.ckbImage);
		// EvenbUnclude Bar
		flDiscloseBar = (FrameLayout) activity.findViewById(R.id.flDiscloseBar);
		// 车友分享detailbar
		carShareDetailBar = (FrameLayout) activity
				.findViewById(R.id.carShareDetailBar);
		// 设置车友分享路况信息气泡
		carshareMarker = activity.getResources().getDrawable(
				R.drawable.carshareoverlay);
		// 实例化
		carshareOverlay = new MyItemizedOverlay(
				com.belrero.yxw.map.MyItemizedOverlay
						.boundCenterBottom(carshareMarker));
		carshareOverlay.SetOnTapClickListener(carShareocusChangeListener);
		// 创建提示Dialog
		GeoPoint lGeoPoint = GlobalData.defaultGeoPoint;
		// Built around a placeholder item at the default point; the tap handler only checks
		// whether it is showing, to avoid opening a second view over it.
		carShareDialog = new ShowImageDialog(activity, R.style.common_dialog,
				new OverlayItem(lGeoPoint, "", ""));
		PHOTO_DIR = activity.getCacheDir();
		ws = new UserReportWS();
		recorderDialog = new RecordDialog(activity);
		recorderDialog
				.setOnCancelListener(new View.OnClickListener() {// 用户点击取消按钮
					@Override
					public void onClick(View view) {
						cFileName = "";
						submit();// 取消录音时直接提交
					}
				})
				.setRecordOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startVoice();// 点击开始录音
					}
				}).setAfterRecordOnClickLIstener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						stopVoice();// 点击完成录音
					}
				});
		// Rebuilds camera markers whenever the zoom level changes.
		mapView.SetParamChangeListener(onMapParamChangeListener);
	}

	/**
	 * The capture intent carries no output location, so the picture comes back inside the result
	 * Intent that setMediaData reads; the request code is 1.
	 */
	protected void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			final Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			activity.startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showLongToast("获取照片失败");
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is a literal prefix followed by 14 digits down to the second, so two
		// photos in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/** 获得监控点数据 */
	public void showCCTVOverlay() {
		// The cached branch always adds the overlay, while the fetch branch adds it only if
		// ckbImage is checked.
		if (trafficImages == null) {
			new FetchAllCamera().execute();
		} else {
			setCCTVPoint(trafficImages);
			addMapOverlaysImage(TrafficImageOverlay);
			mapView.invalidate();
		}
		// 找车友分享数据
		loadDataTask task2 = new loadDataTask();
		task2.execute("");
	}

	/**
	 * Starts at -1 so the first parameter callback always rebuilds the camera markers.
	 */
	public int lastMapLevel = -1;

	/** 监控点监听 */
	MapView.OnMapParamChangeListener onMapParamChangeListener = new MapView.OnMapParamChangeListener() {

		@Override
		public void onMapParamChange(MapView mapview, int level) {
			// 只有当地图级别变化的时候才重新加载数据
			if (lastMapLevel != level) {
				setCCTVPoint(trafficImages);
			}
			lastMapLevel = level;
		}
	};

	/** 监控点气泡点击 */
	private final ItemizedOverlay.OnTapClickListener onTapClickListener = new ItemizedOverlay.OnTapClickListener() {

		@Override
		public void OnTapClick(ItemizedOverlay<?> itemizedOverlay,
				OverlayItem newFocus) {
			// A title of "-1" marks a marker that should zoom the map in by one level instead of
			// opening a photo.
			if (newFocus.getTitle().equals("-1")) {
				// 标题为-1时放大一级地图
				int level = mapView.getZoomLevel();
				level++;
				mapView.getController().setZoom(level);
				mapView.refresh();
			} else if (newFocus != null) {
				if (which != 9) {
					String cctvid = newFocus.getTitle();
					TrafficImage cctvmdl = null;
					// Linear search by camera id, which setCCTVPoint put in the title; an id with
					// no match opens nothing.
					for (TrafficImage cctv : trafficImages) {
						if (cctv.getCameraId().equals(cctvid)) {
							cctvmdl = cctv;
							break;
						}
					}
					if (cctvmdl != null) {
						// Returning here also skips the invalidate below.
						if (carShareDialog.isShowing()) {
							return;
						}
						TrafficQuickPixFragment traffic = new TrafficQuickPixFragment();
						traffic.setURL(cctvmdl, new ImageLoadUtil(activity));
						traffic.show(activity.getFragmentManager(), "traa");
						// Statistics text is "name|latE6,lonE6", e.g. a camera named Gate at 39.9,
						// 116.4 gives "Gate|39900000,116400000".
						String content = cctvmdl.getDevName() + "|"
								+ cctvmdl.getCoor().getLatitudeE6() + ","
								+ cctvmdl.getCoor().getLongitudeE6();
						StaticticsUtil.DataGathering(activity, content,
								"ROAD_STAT_PIC");
					}
				} else {
					if (carShareDialog.isShowing()) {
						return;
					}
					ShowImageDialog dialog = new ShowImageDialog(activity,
							R.style.common_dialog, newFocus);
					dialog.show();
				}
				mapView.invalidate();
			}
		}
	};

	/** 照片聚合 */
	private void setCCTVPoint(List<TrafficImage> datas) {
		// Sets which so taps on these markers take the camera lookup branch.
		which = 11;
		TrafficImageOverlay.clearOverlay();

		mapView.SetParamChangeListener(onMapParamChangeListener);
		// The overlay is cleared before this check, so an empty or null list leaves it empty
		// rather than showing stale markers.
		if (datas == null || datas.size() == 0) {
			return;
		}

		for (TrafficImage cctvmdl : datas) {
			// Cameras with has_video equal to 1 get the video marker; all others keep the
			// overlay's default photo marker.
			if (1 == cctvmdl.getHas_video()) {
				OverlayItem overlayitem = new OverlayItem(cctvmdl.getCoor(),
						cctvmdl.getCameraId(), cctvmdl.getCameraId() + ","
								+ cctvmdl.getIphoneURL());
				overlayitem.setMarker(activity.getResources().getDrawable(
						R.drawable.videoplaypic));
				TrafficImageOverlay.addOverlay(overlayitem);
			} else {
				OverlayItem overlayitem = new OverlayItem(cctvmdl.getCoor(),
						cctvmdl.getCameraId(), cctvmdl.getCameraId() + ","
								+ cctvmdl.getIphoneURL());
				TrafficImageOverlay.addOverlay(overlayitem);
			}

		}
	}

	/**
	 * Removing first keeps the overlay from appearing twice and moves it to the end of the list;
	 * an empty overlay is taken off and not put back.
	 */
	private void addMapOverlaysImage(ItemizedOverlay<OverlayItem> mOverlay) {
		if (mMapOverlays.contains(mOverlay)) {
			mMapOverlays.remove(mOverlay);
		}
		if (mOverlay.size() > 0) {
			mMapOverlays.add(mOverlay);
		}

		mapView.invalidate();
	}

	/** 加载监控点数据 */
	class FetchAllCamera extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			return trafficImageWS.fetchAllCamera();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The status is checked through JsonUtil before parsing the cameras; a JSON error
				// leaves trafficImages null so a later showCCTVOverlay refetches.
				JSONObject data2 = new JSONObject(result);
				if (JsonUtil.GetJsonStatu(data2) == true) {
					JSONObject array = new JSONObject(result);
					trafficImages = Json2EntitiesUtil.GetCCTVS(array);
					setCCTVPoint(trafficImages);
					if (ckbImage.isChecked()) {
						// 向地图上去添加气泡覆盖物
						addMapOverlays(TrafficImageOverlay);
					}
					SelfNearByController.index(8);
					mapView.invalidate();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same remove-then-add as addMapOverlaysImage, but it tolerates a null overlay list and
	 * redraws after each change.
	 */
	private void addMapOverlays(ItemizedOverlay<OverlayItem> mOverlay) {
		if (mMapOverlays != null) {
			if (mMapOverlays.contains(mOverlay)) {
				mMapOverlays.remove(mOverlay);
				mapView.invalidate();
			}
			if (mOverlay.size() > 0) {
				mMapOverlays.add(mOverlay);
				mapView.invalidate();
			}
		}
	}

	/** 提交图片path set 接口 */
	private void submit() {
		if (bitmap != null) {
			imagebase64data += PhotoUtil.getBase64OfImage(bitmap);
			String macaddress = " ";
			String desc = " ";
			String address = " ";
			String etPHone = " ";
			String etNickey = " ";
			if (GlobalData.locationAddr != null) {
				address = GlobalData.locationAddr;
			}

			// mediaString is only logged and reset here; it is not among the task arguments.
			if (mediaString == null) {
				mediaString = "录音功能咱不支持";
			}
			String longitude;
			String latitude;
			// Location priority is the driving screen's point, then the global location, then the
			// default point. Dividing E6 by 1E6 gives degrees, e.g. 116400000 becomes "116.4".
			if (SelfDriveActivity.mGeoPoint != null) {
				longitude = SelfDriveActivity.mGeoPoint.getLongitudeE6() / 1E6
						+ "";
				latitude = SelfDriveActivity.mGeoPoint.getLatitudeE6() / 1E6
						+ "";
			} else if (GlobalData.locationGeoPoint != null) {
				longitude = GlobalData.locationGeoPoint.getLongitudeE6() / 1E6
						+ "";
				latitude = GlobalData.locationGeoPoint.getLatitudeE6() / 1E6
						+ "";
			} else {
				longitude = GlobalData.defaultGeoPoint.getLongitudeE6() / 1E6
						+ "";
				latitude = GlobalData.defaultGeoPoint.getLatitudeE6() / 1E6 + "";
			}
			Log.v("zhi", imagebase64data + ",   " + longitude + ",   "
					+ latitude + ",   " + evenbType + ",   " + macaddress
					+ ",   " + desc + ",   " + address + ",   " + etPHone
					+ ",   " + etNickey);
			// The argument order must match the params[0..9] order passed to addUserReport.
			// cFileName links the report to the uploaded recording. Cancel clears it first, so
			// such a report is linked to no recording.
			new SubmintTask().execute(imagebase64data, longitude, latitude,
					evenbType, macaddress, desc, address, etPHone, etNickey,
					cFileName);
			imagebase64data = "";
		} else {
			showText("请拍照");
			imagebase64data = "";
		}
	}

	/**
	 * Sends the ten positional strings; a response containing "OK" counts as success.
	 */
	public class SubmintTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return ws.addUserReport(params[0], params[1], params[2],
					params[3], params[4], params[5], params[6], params[7],
					params[8], params[9]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showProgressDialog(activity, "正在提交...");
		}

		@Override
		protected void onPostExecute(String result) {
			DialogHelper.closeProgressDialog();
			try {
				// The bitmap is recycled after every response, success or failure, so another
				// attempt needs a new photo. A null result throws inside the try and lands in the
				// catch, which hides the form.
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}

				if (mediaString != null) {
					mediaString = null;
				}

				if (result.contains("OK")) {
					DialogHelper.showTost(activity, "提交成功");
					discloseView.hide();
					// On success it opens the shared report screen and unchecks ckbDisclose.
					startThisActivity(CarShareActivity.class);
					ckbDisclose.setChecked(false);
				} else {
					DialogHelper.showTost(activity, "提交失败");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				discloseView.hide();
			}
		}
	}

	/**
	 * 监听显示一键报料信息
	 */
	private View.OnClickListener discloseoncClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvshare: {
				// 跳转到车友主页
				Intent intent = new Intent(activity, CarShareActivity.class);
				activity.startActivity(intent);
				break;
			}
			// The event type code must be set before the camera opens, because submit reads
			// evenbType after the photo and recording steps.
			case R.id.btJam: {
				evenbType = "0080002";
				doTakePhoto();
				break;
			}
			case R.id.btAccident: {
				evenbType = "0080004";
				doTakePhoto();
				break;
			}
			}
		}
	};

	public void showrecorderDialog() {
		try {
			recorderDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hidediscloseView() {
		flDiscloseBar.setVisibility(View.GONE);
	}

	/**
	 * 监听显示输入框
	 */
	public void showdiscloseView() {
		// A new DiscloseView is built on each call; SubmintTask hides whichever one was stored
		// last.
		discloseView = new DiscloseView(activity, null, flDiscloseBar);
		// 实现点击事件
		discloseView.setBtJamcClickListener(discloseoncClickListener);
		discloseView.setAccdentClickListener(discloseoncClickListener);
		discloseView.setShareClickListener(discloseoncClickListener);
		discloseView.show();
		// 找车友分享数据
		loadDataTask task2 = new loadDataTask();
		task2.execute("");
	}

	/**
	 * Takes the "data" extra when the result has extras, otherwise loads the picture from the
	 * returned Uri. Any exception in the steps ends in the outer catch, and the null check at the
	 * end decides whether the recording dialog opens.
	 */
	public void setMediaData(Intent intent) {
		try {
			Bundle bundle = intent.getExtras();

			if (bundle != null) {
				bitmap = (Bitmap) bundle.get("data"); // 一些手机可以拿到bitmap
			} else {
				Uri uri = intent.getData();
				try {
					bitmap = MediaStore.Images.Media.getBitmap(
							activity.getContentResolver(), uri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Cropped twice, first to 800x900, then to 200x200, which is the size sent as base64.
			bitmap = PhotoUtil.createScaledBitmap(bitmap, 800, 900,
					PhotoUtil.ScalingLogic.CROP);
			bitmap = PhotoUtil.createScaledBitmap(bitmap, 200, 200,
					PhotoUtil.ScalingLogic.CROP);
			// 把位图写成file文件保存

			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			// Writes a JPEG copy at quality 100 into the cache directory under a timestamped name.
			String filename = activity.getCacheDir() + File.separator
					+ getPhotoFileName();
			File file = new File(filename);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.e("一键报料", "获取相片失败");
		}

		// A non-null bitmap opens the recorder dialog, whose buttons lead on to submit.
		if (bitmap == null) {
			DialogHelper.showTost(activity, "获取相片失败");
		} else {
			recorderDialog.show();
		}
	}

	/**
	 * 开始录音
	 */
	private void startVoice() {
		// A random UUID name keeps recordings from overwriting each other; cFileName is what
		// submit sends.
		cFileName = UUID.randomUUID().toString() + ".wav";
		mFileName = PATH + cFileName;

		// Only logs when storage is not mounted; recording is still attempted.
		String state = android.os.Environment.getExternalStorageState();
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG, "SD Card is not mounted,It is  " + state + ".");
		}

		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setOutputFile(mFileName);
		// Recording ends automatically after 5000 ms; stopVoice is still what releases the
		// recorder and submits.
		mRecorder.setMaxDuration(5000);// maximum length 5s(5000ms)
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		try {
			// On prepare failure the recorder is released and nulled, so stopVoice skips stop().
			mRecorder.prepare();
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mRecorder.start();
	}

	/**
	 * 结束录音
	 */
	@SuppressLint("NewApi")
	private void stopVoice() {
		// The null check covers a failed prepare or a stop with no recording running.
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}

		LogUtil.i("保存录音" + mFileName);

		File mediaFile = new File(mFileName);

		// The upload runs asynchronously, so submit below fires without waiting for it; the report
		// refers to the clip only by cFileName.
		UpLoad(mediaFile);

		// 提交用户数据到服务器
		submit();
	}

	/**
	 * 上传录音文件
	 * */
	private void UpLoad(File file) {
		// Posts the file through HttpManager; the callback tells a cancelled upload apart from
		// other failures by CancellationException.
		String url = WebServiceBase.USER_REPORT_FILE_UPLOAD;
		LogUtil.e(file.exists());
		HttpManager http = new HttpManager(activity);
		http.upload(url, file, new FutureCallback<File>() {

			@Override
			public void onCompleted(Exception e, File result) {
				if (e != null) {
					if (e instanceof CancellationException) {
						DialogHelper.showTost(activity, "用户取消上传");
					} else {
						DialogHelper.showTost(activity, "上传失败");
					}
				} else {
					DialogHelper.showTost(activity, "上传成功");
				}
			}
		});

	}

	// 回调函数更新车友分享底层气泡信息
	private final ItemizedOverlay.OnTapClickListener carShareocusChangeListener = new ItemizedOverlay.OnTapClickListener() {

		@Override
		public void OnTapClick(ItemizedOverlay<?> itemizedOverlay,
				OverlayItem overlayItem) {
			// 将新点击的值赋予当前
			int postion = Integer.valueOf(overlayItem.getSnippet());
			Map<String, String> map = carsharedataList.get(postion);
			carShareDetailView = new carShareDetailView(activity, null,
					carShareDetailBar, map);
			carShareDetailView.show();

			// 隐藏当前layout
			TimerTask tasks = new TimerTask() {

				@Override
				public void run() {
					handler.sendMessage(Message.obtain(handler, 2));
				}
			};
			// After 3000 ms the timer thread posts message 2, which hides this detail view through
			// handler.
			timer1 = new Timer(true);
			timer1.schedule(tasks, 3000);
		}
	};

	public void refreshDisclose()
	{
		//刷新车友分享数据
		loadDataTask task2 = new loadDataTask();
		task2.execute("");
	}
	
	/** 加载车友分享数据 */
	private class loadDataTask extends AsyncTask<String, Integer, JSONObject> {
		/**
		 * hidecarshareView acts only when this list is not empty.
		 */
		List<View> views = new ArrayList<View>();

		@Override
		protected JSONObject doInBackground(String... params) {
			UserReportWS ws = new UserReportWS();
			String result = ws.fetchAllUserReport();
			JSONObject json = null;

			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return json;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (JsonUtil.GetJsonStatu(result)) {
					JSONArray data = result.getJSONArray("data");
					// 重置数据列表
					carsharedataList.clear();
					carshareOverlay.clearOverlay();
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("pic", JsonUtil.GetString(obj, "imageurl"));
						map.put("reporttype", JsonUtil.GetString(obj, "type"));
						map.put("address", JsonUtil.GetString(obj, "address"));
						map.put("modified",
								JsonUtil.GetString(obj, "modified"));
						map.put("descri", JsonUtil.GetString(obj, "descri"));
						map.put("speechsound",
								JsonUtil.GetString(obj, "speechsound"));
						map.put("createtime", JsonUtil.GetString(obj, "time"));
						// The row index as text, e.g. "3"; it becomes the marker snippet that the
						// tap listener parses back.
						map.put("position", i + "");
						map.put("longitude",
								JsonUtil.GetString(obj, "longitude"));
						map.put("latitude", JsonUtil.GetString(obj, "latitude"));
						map.put("json", data.getString(i));
						carsharedataList.add(map);
					}
					if (carsharedataList != null
							&& carsharedataList.size() > 0) {
						for (Map<String, String> map : carsharedataList) {
							// Degrees become E6 ints, e.g. "116.4" gives 116400000; a missing or
							// non-numeric value throws, the generic catch takes it, and the partly
							// filled overlay is not added.
							int longitude = (int) (Double.parseDouble(map
									.get("longitude")) * 1E6);
							int latitude = (int) (Double.parseDouble(map
									.get("latitude")) * 1E6);
							GeoPoint point = new GeoPoint(latitude, longitude);
							String address = map.get("address");
							String position = map.get("position");
							// 在这里为每个分享数据添加气泡
							OverlayItem carshareitem = new OverlayItem(point,
									address, position);
							carshareitem.setMarker(carshareMarker);
							carshareOverlay.addOverlay(carshareitem);
						}

						addMapOverlaysImage(carshareOverlay);
					}

					// 隐藏当前layout
					// 自动隐藏alert窗口
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							hidecarshareView();
						}
					};
					// The task runs on a timer thread, so hidecarshareView posts its work to the
					// UI thread.
					timer1 = new Timer(true);
					timer1.schedule(task, 3000L);
					if (data.length() == 0) {
						// 暂无车友分享数据
						((BaseMapActivity) activity).showToast("暂无车友分享数据");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * 隐藏车友分享信息
		 */
		private void hidecarshareView() {
			if (views.size() != 0) {
				// runOnUiThread is needed because the timer thread calls this method, and views
				// may only be changed on the UI thread.
				SelfImageController.activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						for (View v : views) {
							v.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	}
}
