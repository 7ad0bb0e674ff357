/*
 * Lets the user fill up to three photo slots from the camera, pick an event type, add a
 * description and pass everything on to EventComfirmActivity. Tapping a slot records its index in
 * mode and starts the camera. onActivityResult then scales the returned image, shows it in that
 * slot, writes it as a JPEG in the cache directory and puts that path into GlobalData.handoverMap
 * under img1, img2 or img3. gotoSubmit adds eventtype, des and, if present, addr to the same map
 * before starting the confirm screen. setData rebuilds the slot images from any paths already in
 * the map.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.FileHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.util.PhotoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Photo-report screen with three photo slots, an event type and a description. Its state lives in
 * GlobalData.handoverMap, which onDestroy empties.
 */
public class PhotographActivity extends BaseActivity {
	private Button btnCommit;
	private ImageView img1, img2, img3;
	private EditText etText;
	private TextView tvAddr;
	private File PHOTO_DIR;
	private Bitmap bitmap;
	private Spinner spinner_1;
	private ArrayAdapter<String> adapterspinner = null;
	/**
	 * Index of the slot the next camera result fills: 0 for img1, 1 for img2, and any other value
	 * for img3. The click listener sets it just before doTakePhoto, and onActivityResult reads it.
	 */
	private int mode = 0;
	/**
	 * Set to true by the first accepted camera result and never reset. gotoSubmit refuses to
	 * continue while it is false.
	 */
	private Boolean blnIsSelectPic = false;
	public File mCurrentPhotoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
        Log.e("dfs", "create");
		setBaseContentView(R.layout.photograph);
		setLeftBtnBg(R.drawable.ic_exit);
		setTitle("随手拍");
		btnCommit=(Button)findViewById(R.id.btnCommit);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		tvAddr=(TextView)findViewById(R.id.tvAddr);
		btnCommit.setOnClickListener(clickListener);
		etText = (EditText) findViewById(R.id.etText);
		spinner_1 = (Spinner) findViewById(R.id.spinner2);
		img1.setOnClickListener(clickListener);
		img2.setOnClickListener(clickListener);
		img3.setOnClickListener(clickListener);
		adapterspinner = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.eventtypelist));
		adapterspinner
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_1.setAdapter(adapterspinner);
		PHOTO_DIR = getCacheDir();
		// The address comes first so the label is filled before the slots are restored. setAddr
		// leaves the label untouched when no current location is known.
		setAddr();
		setData();
	}
	/**
	 * GeoPoint holds microdegrees, so dividing by 1E6 gives degrees, e.g. 22543096 becomes
	 * 22.543096.
	 */
	private void setAddr(){
		if (GlobalData.NowGeoPoint != null) {
			String addr = LocationHelper.getFromLocation(
					GlobalData.NowGeoPoint.getLatitudeE6() / 1E6,
					GlobalData.NowGeoPoint.getLongitudeE6() / 1E6, 5, this);
			tvAddr.setText(addr);
		}
	}
	/**
	 * Reuses the single bitmap field for every slot, so afterwards it holds the img3 bitmap or
	 * null. A slot whose map entry is missing or unreadable keeps its layout image.
	 */
	private void setData() {
		String fileName = JsonUtil.GetString(
				GlobalData.handoverMap, "img1");
		bitmap = FileHelper.getBitmapByFileName(fileName);
		if (bitmap != null) {
			img1.setImageBitmap(bitmap);
		}
		bitmap = FileHelper.getBitmapByFileName(JsonUtil.GetString(
				GlobalData.handoverMap, "img2"));
		if (bitmap != null) {
			img2.setImageBitmap(bitmap);
		}

		bitmap = FileHelper.getBitmapByFileName(JsonUtil.GetString(
				GlobalData.handoverMap, "img3"));
		if (bitmap != null) {
			img3.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onLeftBtnClick() {
		this.onBackPressed();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnCommit:
				gotoSubmit();
				break;
			case R.id.img1:
				mode = 0;
				doTakePhoto();
				break;
			case R.id.img2:
				mode = 1;
				doTakePhoto();
				break;
			case R.id.img3:
				mode = 2;
				doTakePhoto();
				break;
			}
		}
	};

	/**
	 * Submission needs at least one accepted photo. The address is written only when the label is
	 * non-empty, so an empty label leaves any earlier addr entry in the map as it is.
	 */
	private void gotoSubmit() {
		if (!blnIsSelectPic) {
			DialogHelper.showTost(this, "请选择照片");
		} else {
			GlobalData.handoverMap.put("eventtype", spinner_1
					.getSelectedItem().toString());
			GlobalData.handoverMap.put("des", etText.getText()
					.toString());
			if (!tvAddr.getText().toString().equals("")) {
				GlobalData.handoverMap.put("addr", tvAddr.getText()
						.toString());
			}
			Intent intent = new Intent(this, EventComfirmActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The capture intent has no output extra, so the camera reports its image through the result
	 * Intent. Request code 1 is the one onActivityResult handles. When no app can take the intent,
	 * a toast is shown instead.
	 */
	protected void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());

			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "程序出错",
					Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent or a cancelled camera returns before super.onActivityResult is called,
		// leaving every slot unchanged.
		if (requestCode == 1) {
			if (data == null || resultCode != RESULT_OK)
				return;
			try {
				Bundle bundle = data.getExtras();
				bitmap = null;
				if (bundle != null) {
					// The "data" extra holds a small thumbnail bitmap.
					bitmap = (Bitmap) bundle.get("data");// 获取缩略图的数据
				} else {

					// This path runs only when the result has no extras. It loads the image from
					// the returned Uri, and if loading fails the stack trace is printed and bitmap
					// stays null.
					Uri selectedImage = data.getData();
					try {
						bitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), selectedImage);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				blnIsSelectPic = true;
				FileOutputStream fOut = null;
				PHOTO_DIR.mkdirs();
				String photoPath = getCacheDir()
						+ getPhotoFileName();
				// Every photo is brought to 512 by 379 pixels with PhotoUtil's CROP logic,
				// whatever its source size. The result replaces the bitmap field, which onDestroy
				// recycles.
				bitmap = PhotoUtil.createScaledBitmap(bitmap, 512,
						379, PhotoUtil.ScalingLogic.CROP);
				if (mode == 0) {
					Log.e("om", mode + "setimage");
					img1.setImageBitmap(bitmap);
					// The path is put in the map before the file is written below, so the entry
					// exists even if that write fails.
					GlobalData.handoverMap.put("img1",
							photoPath);
				} else if (mode == 1) {
					Log.e("om", mode + "setimage");
					img2.setImageBitmap(bitmap);
					GlobalData.handoverMap.put("img2",
							photoPath);
				} else {
					Log.e("om", mode + "setimage");
					img3.setImageBitmap(bitmap);
					GlobalData.handoverMap.put("img3",
							photoPath);
				}
				File file = new File(photoPath);
				try {
					
					fOut = new FileOutputStream(file);
					// JPEG at quality 100 into the path just recorded for the slot. Exceptions are
					// printed, and the slot image and map entry remain set.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						fOut.flush();
						fOut.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (OutOfMemoryError e) {
				System.gc();
				Log.e("随手拍相", e.getMessage());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		Log.e("dfs", "destroy");
		// Only the bitmap last held in the field is recycled.
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		GlobalData.handoverMap.clear();
		System.gc();
		super.onDestroy();
	}
}
