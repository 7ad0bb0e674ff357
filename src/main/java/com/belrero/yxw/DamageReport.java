/*
 * Screen for reporting damage: the user attaches a photo taken with the camera or picked from
 * local images, fills in district, route, route number, name, phone and a description (the
 * description optionally by voice), then submits. onCreate builds the title bar, then the views,
 * then the photo-source dialog that the camera icon later shows. A photo result arrives in
 * onActivityResult, is downscaled by convertBitmap and is kept in bitmat. submit checks the form,
 * encodes that bitmap as Base64, turns everything into JSON with Gson and posts it through
 * HttpManager. While the request runs, the submit button stays disabled and a progress dialog is
 * opened and closed by messages sent to locaHandler.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.e511map.android.maps.GeoPoint;
import com.google.gson.Gson;
import com.belrero.yxw.bean.SendDamageBrokeNews;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.listener.OnVoiceRecognizeListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.ImageUtil;
import com.belrero.yxw.util.PhotoUtil;
import com.belrero.yxw.widget.BaseTitleActivity;
import com.belrero.yxw.widget.VoiceDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: DamageReport
 * @Description: 损毁爆料界面
 * 
 */
public class DamageReport extends BaseTitleActivity implements View.OnClickListener {

	private ImageView ivImage;// 显示图片的ImageView
	private TextView tvDistrict;// 县区TextView
	private TextView tvStreet;// 路线TextView
	private EditText etStreetNo;// 路线编号EditText
	private EditText etName;// 姓名EditText
	private EditText etPhoneNum;// 手机号码EditText
	private EditText etContent;// 爆料内容EditText
	private ImageView ivVoice;// 语音图标ImageView
	private ImageView camera;
	private Button btnSubmit;// 提交按钮
	private HttpManager httpManager;// 数据请求管理类
	private String deviceId;// 设备号
	private Handler handler;// handler

	private VoiceDialog voiceDialog;// 语音dialog

	private static final int SHOW_LATER_DIALOG = 2; // 显示等待框
	private static final int CLOSE_PROGRESS_DIALOG = 3; // 关闭等待框

	/**
	 * Each recognized voice result replaces the description text rather than being appended to it.
	 */
	private final OnVoiceRecognizeListener listener = new OnVoiceRecognizeListener() {
		@Override
		public void onSucceed(String result) {
			etContent.setText(result);
		}
	};

	/**
	 * Last decoded photo, set only in onActivityResult; submit refuses to send while it is null,
	 * and a failed decode keeps the previous photo.
	 */
	Bitmap bitmat;

	/** 拍照标记 */
	public static final int TAKE_PICTURE = 4;
	/**
	 * Camera output goes to my_camera under external storage; the file name is fixed from the
	 * clock once per activity instance, so every shot taken on this screen overwrites the same
	 * file.
	 */
	String file_str = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	File mars_file = new File(file_str + "/my_camera");
	File file_go = new File(file_str + "/my_camera/"
			+ System.currentTimeMillis() + ".jpg");

	/**
	 * Photo-source sheet built by showDialog; onClick shows it directly, so it must be built
	 * before the camera icon can be tapped.
	 */
	Dialog dialog;
	/**
	 * Base64 of the photo, recomputed from bitmat on every submit.
	 */
	private String imagebase64data = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_damagereport);
		initTitle();
		initView();
		// showDialog runs after initView has wired the camera icon, and before any click can reach
		// onClick, which shows the dialog.
		showDialog();
	}

	public void initTitle() {
		setTitle("损毁爆料");
		setHideImgHome();
		setRlFunctionIsVisable(View.VISIBLE);
		// The title bar's function area opens MyDamageReport, which lists the reports already
		// sent.
		setRlFunctionClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DamageReport.this,
						MyDamageReport.class);
				startActivity(intent);
			}
		});
	}

	public void initView() {

		httpManager = new HttpManager(context);
		handler = new Handler(getMainLooper());

		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		deviceId = TelephonyMgr.getDeviceId();

		ivImage = (ImageView) findViewById(R.id.ivImage);

		camera = (ImageView) findViewById(R.id.camera);
		camera.setOnClickListener(this);

		tvDistrict = (TextView) findViewById(R.id.tvDistrict);
		// District, route and route number are prefilled from GlobalData; only the route number is
		// in an editable field.
		tvDistrict.setText(GlobalData.District);
		tvStreet = (TextView) findViewById(R.id.tvStreet);
		tvStreet.setText(GlobalData.Street);
		etStreetNo = (EditText) findViewById(R.id.etStreetNo);
		etStreetNo.setText(GlobalData.StreetNo);
		etName = (EditText) findViewById(R.id.etName);
		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		etContent = (EditText) findViewById(R.id.etContent);

		etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only key events carrying Enter are reported as handled; presses of the
				// keyboard's action button arrive with a null event and return false.
				return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
			}
		});

		ivVoice = (ImageView) findViewById(R.id.ivVoice);
		ivVoice.setOnClickListener(this);

		voiceDialog = new VoiceDialog(context);
		voiceDialog.setTip("可以试着说想上传的内容....");
		voiceDialog.setOnVoiceRecognizeListener(listener);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivVoice) {
			voiceDialog.show();
		}
		if (id == R.id.camera) {
			dialog.show();
		}
	}

	/**
	 * Checks run in this order: a photo must exist, then name, phone and content must be
	 * non-empty, then the phone must pass isMobileNum. The first failure shows a message and
	 * nothing is sent.
	 */
	public void submit(View view) {
		Gson gs = new Gson();
		if (bitmat != null) {
			imagebase64data = PhotoUtil.getBase64OfImage(bitmat);
		} else {
			showText("请选择照片");
			imagebase64data = "";
			return;
		}

		if (TextUtils.isEmpty(etName.getText().toString())
				|| TextUtils.isEmpty(etPhoneNum.getText().toString())
				|| TextUtils.isEmpty(etContent.getText().toString())) {

			showText("您还有未填写的内容");
		} else if (!isMobileNum(etPhoneNum.getText().toString())) {
			showText("您填写的不是手机号码");
		} else {
			String lon = "";
			String lat = "";
			// Without a location fix, GlobalData gets a 0,0 point and this report sends empty
			// coordinates, while a later submit then sends 0.0 for both. With a fix, E6 integers
			// are scaled to degrees, e.g. 116397000 becomes 116.397.
			if (GlobalData.locationGeoPoint == null) {
				GlobalData.locationGeoPoint = new GeoPoint(0, 0);
			} else {
				lon = GlobalData.locationGeoPoint.getLongitudeE6() / 1E6 + "";
				lat = GlobalData.locationGeoPoint.getLatitudeE6() / 1E6 + "";
			}
			// The two leading "0" values and "android" are fixed; the argument order must match
			// the SendDamageBrokeNews constructor.
			SendDamageBrokeNews sendDamageBrokeNews = new SendDamageBrokeNews(
					"0", "0", tvDistrict.getText().toString(), tvStreet
							.getText().toString(), etStreetNo.getText()
							.toString(), lon, lat, "android", etName.getText()
							.toString(), etPhoneNum.getText().toString(),
					etContent.getText().toString(), deviceId, imagebase64data);
			String brokenewsinfo = gs.toJson(sendDamageBrokeNews);

			// sendMessage makes locaHandler the message target, so locaHandler, not handler, shows
			// the progress dialog.
			locaHandler.sendMessage(Message.obtain(handler, SHOW_LATER_DIALOG));

			// Disabling the button blocks duplicate submissions until one of the two callbacks
			// enables it again.
			btnSubmit.setEnabled(false);
			httpManager.SendDamageBrokeNews(brokenewsinfo,
					new DataListener<String>() {

						@Override
						public void onSuccess(String data) {
							btnSubmit.setEnabled(true);
							locaHandler.sendMessage(Message.obtain(handler,
									CLOSE_PROGRESS_DIALOG));
							// Only a body exactly equal to OK counts as success and closes the
							// screen; anything else keeps the form filled so the user can retry.
							if (!TextUtils.isEmpty(data) && "OK".equals(data)) {
								Toast.makeText(context, "提交成功,可在我的爆料中查看",
										Toast.LENGTH_LONG).show();
								finish();
							} else {
								Toast.makeText(context, "提交失败",
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(Throwable throwable,
								int errorNo, String strMsg) {
							btnSubmit.setEnabled(true);
							Toast.makeText(context, "提交失败", Toast.LENGTH_LONG)
									.show();
							locaHandler.sendMessage(Message.obtain(handler,
									CLOSE_PROGRESS_DIALOG));
						}
					});
		}
	}

	public void cancel(View view) {
		finish();
	}

	/**
	 * 
	 * @Description:拍照
	 */
	public void photo() {
		// The camera writes into file_go, so external storage must be mounted; mkdirs creates
		// my_camera on first use.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			if (!mars_file.exists()) {
				mars_file.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the full photo goes to file_go and is not carried in the result
			// intent, which is why onActivityResult reads the file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_go));
			startActivityForResult(intent, TAKE_PICTURE);

		} else {
			Toast.makeText(this, "请先安装好sd卡", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A cancelled capture keeps any earlier photo; an unreadable file only prints the
			// exception.
			if (resultCode == RESULT_OK) {
				try {
					bitmat = convertBitmap(file_go);
					ivImage.setImageBitmap(bitmat);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case ImageUtil.CHOOSE_PICTURE:
			if (data != null) {
				if (data.getData() != null) {
					try {
						// The picked content Uri is resolved to a file path through ImageUtil
						// before decoding.
						bitmat = convertBitmap(ImageUtil.getRealPath(ImageUtil
								.getPath(data.getData(), this)));
						ivImage.setImageBitmap(bitmat);
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a progress dialog that a pending request would otherwise leave open after the
		// screen goes away.
		locaHandler.sendMessage(Message.obtain(handler, CLOSE_PROGRESS_DIALOG));
	}

	/**
	 * Decodes in two passes: first only the bounds, then the pixels with a power-of-two
	 * inSampleSize. Halving continues while both halves stay at least 200; e.g. 1600x1200 goes to
	 * 800x600, then 400x300, then stops because 150 is below 200, giving scale 4 and a bitmap of
	 * about 400x300. An image under 400 on either side loads at full size.
	 */
	private Bitmap convertBitmap(File file) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		FileInputStream fis = new FileInputStream(file.getAbsolutePath());
		BitmapFactory.decodeStream(fis, null, o);
		fis.close();

		int scale = 1;
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		while (true) {
			if (width_tmp / 2 >= 200 && height_tmp / 2 >= 200) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			} else {
				break;
			}
		}

		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = scale;
		// A fresh stream is opened because the bounds pass consumed and closed the first one.
		fis = new FileInputStream(file.getAbsolutePath());
		Bitmap bitmap = BitmapFactory.decodeStream(fis, null, op);
		fis.close();

		return bitmap;

	}

	/**
	 * Created with the activity on the main thread, so the dialog calls run there even when the
	 * messages come from network callbacks.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler locaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHOW_LATER_DIALOG) {
				DialogHelper.showProgressDialog(DamageReport.this.context,
						"提交数据中，请稍后...");
			} else if (msg.what == CLOSE_PROGRESS_DIALOG) {
				DialogHelper.closeProgressDialog();
			}
		}
	};

	/**
	 * Requires exactly eleven characters: a three-character prefix from the 13x, 15x, 18x or 177
	 * forms, then eight digits. For example, 13812345678 passes and 12812345678 fails.
	 */
	public static boolean isMobileNum(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[[0-9]])|(18[0,5-9])|(17[7]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	/**
	 * 
	 * @Description:弹出dialog，是选择还是拍照
	 */
	private void showDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_pay_dialog,
				null);
		// Bottom sheet: y is set to the screen height and the width fills the screen, so the
		// window sits at the bottom edge; a touch outside it dismisses it.
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		Button button = (Button) view.findViewById(R.id.cancel);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Each choice first dismisses the sheet, then starts gallery selection or the camera; both
		// results return through onActivityResult.
		Button frompjoto = (Button) view.findViewById(R.id.frompjoto);
		frompjoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ImageUtil.openLocalImage(DamageReport.this);
			}
		});
		Button fromcamera = (Button) view.findViewById(R.id.fromcamera);
		fromcamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				photo();
			}
		});
	}
}
