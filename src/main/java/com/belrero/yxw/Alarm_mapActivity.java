/*
 * Runs a map screen where the user photographs a road condition, picks a report type, submits it
 * with a description and contact fields, and sees other users' reports both as map markers and in
 * a pull-up list. The first location fix posts message 108 to the handler, which centres the map,
 * stores the point in GlobalData.NowGeoPoint and, one second later, reverse-geocodes it and
 * fetches nearby reports whose results asyncHandler plots through setPoint. The camera result
 * fills the shared bitmap field, which submit encodes and hands to SubmintTask; that task's
 * completion sends message 108 again so markers reload. Opening the drawer separately fetches
 * today's reports into the list adapter, and tapping a marker opens a popup built from the report
 * JSON stored in the marker's title.
 */
package com.belrero.yxw;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.MyLocationOverlay;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.image.VCImageView;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.model.FetchNearByUserReportMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.util.PhotoUtil;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.UserReportWS;
import com.belrero.yxw.widget.CImageView;
import com.belrero.yxw.widget.CListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Alarm_mapActivity extends BaseMapActivity {

	private EditText etNickey, etPHone;
	private SlidingDrawer slidingDrawer;
	private CListView lvAlarmList;
	private Button btnBaoDuCamera, btnBaoDuSend, btnToggle;
	private EditText etBaoDuText;
	private RadioGroup rbgBaoDu;
	private TextView tvAddr;
	private ImageView tvSaid;
	private UserReportWS ws;
	private ImageView imgBaoDu;
	private MapView mMapview;
	private List<Overlay> mMapOverlays;
	private MyItemizedOverlay gasOverlay, CCTVOverlay;
	private MyLocationOverlay myLocationOverlay;
	private GeoPoint mGeoPoint;
	private File PHOTO_DIR;
	public File mCurrentPhotoFile;
	private List<FetchNearByUserReportMDL> myList, myListToday;
	private MyListAdapter adapter;
	private ProgressBar pb1;
	private LinearLayout linearLayout1;
	/**
	 * Report type sent with the next submission; the default equals the value the BaoDurb2 button
	 * sets, and the radio listener in init overwrites it on each selection.
	 */
	private String eventType = "0080001";
	private String imagebase64data = "";
	/**
	 * Set after a camera result; submit decides from bitmap, not from this flag.
	 */
	private boolean hasTakePhoto = false;
	private boolean hasSaySomehing = false;
	/**
	 * Holds the cropped 200x200 photo from onActivityResult; submit requires it to be non-null,
	 * and a successful submission recycles and clears it.
	 */
	private Bitmap bitmap = null, mBitmap;

	private String getEventType() {
		return eventType;
	}

	private void setEventType(String eventType) {
		this.eventType = eventType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before init because the drawer listener and the location handler both call into
		// ws.
		ws = new UserReportWS();
		init();
	}

	private void init() {
		setBaseContentView(R.layout.alarm_map);
		tvAddr = (TextView) findViewById(R.id.tvAddr);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		setTitle("随手拍");
		rbgBaoDu = (RadioGroup) findViewById(R.id.rbgBaoDu);
		rbgBaoDu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.BaoDurb1:
					setEventType("0080003");
					break;
				case R.id.BaoDurb2:
					setEventType("0080001");
					break;
				case R.id.BaoDurb3:
					setEventType("0080002");
					break;
				case R.id.BaoDurb4:
					setEventType("0080004");
					break;
				}
			}
		});
		btnBaoDuCamera = (Button) findViewById(R.id.btnBaoDuCamera);
		btnBaoDuSend = (Button) findViewById(R.id.btnBaoDuSend);
		btnToggle = (Button) findViewById(R.id.btnToggle);
		etBaoDuText = (EditText) findViewById(R.id.etBaoDuText);
		etNickey = (EditText) findViewById(R.id.etNickey);
		etPHone = (EditText) findViewById(R.id.etPHone);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer1);
		tvSaid = (ImageView) findViewById(R.id.tvSaid);
		lvAlarmList = (CListView) findViewById(R.id.lvAlarmList);
		imgBaoDu = (ImageView) findViewById(R.id.imgBaoDu);
		mMapview = (MapView) findViewById(R.id.cnmapView);
		// Location must be opened and the map initialised before the overlay list and the location
		// overlay proxy are read on the next lines.
		OpenLocation(mMapview);
		initBaseMapView(this, mMapview, true);
		mMapOverlays = mMapview.getOverlays();
		myLocationOverlay = getLocationOverlayProxy();
		CCTVOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.ic_map_cctv_selector)), this);
		CCTVOverlay.clearOverlay();
		gasOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.ic_map_market_red)), this);
		gasOverlay.clearOverlay();
		gasOverlay.setOnFocusChangeListener(onReporFocusChangeListener);
		LocationHelper.isProviderEnable(this);
		// When the first fix arrives, message 108 is posted rather than handled inline, so the map
		// and text updates run on the thread that owns handler, the main thread since the field is
		// built during activity construction.
		myLocationOverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(Message
						.obtain(handler, 108));
			}
		});
		myLocationOverlay.enableMyLocation();
		// Photos and their JPEG copies live in the app's private cache directory.
		PHOTO_DIR = getCacheDir();
		btnBaoDuCamera.setOnClickListener(clickListener);
		btnBaoDuSend.setOnClickListener(clickListener);
		btnToggle.setOnClickListener(clickListener);
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// Each time the drawer opens the arrow icon flips and today's reports are fetched
				// again, so the list is rebuilt on every opening.
				tvSaid.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_split_down));
				ws.fetchAllTodayUserReport(asyncHandler2);
			}
		});
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				tvSaid.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_split_up));
			}
		});
	}

	/**
	 * Shows or hides linearLayout1; btnToggle is its only caller.
	 */
	void toggle() {
		if (linearLayout1.getVisibility() == View.GONE) {
			linearLayout1.setVisibility(View.VISIBLE);
		} else {
			linearLayout1.setVisibility(View.GONE);
		}
	}

	/**
	 * Only what == 108 is handled; the Runnable below reads coordinates as microdegrees divided by
	 * 1E6, for example a latitudeE6 of 31230416 becomes "31.230416".
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			try {
				switch (what) {
				// location fixed: center the map and load nearby reports
				case 108:
					// Without a fix yet, the map falls back to GlobalData.defaultGeoPoint so later
					// steps always have a point.
					GeoPoint tempPoint = myLocationOverlay.getMyLocation();
					if (tempPoint != null) {
						mGeoPoint = tempPoint;
					} else {
						mGeoPoint = GlobalData.defaultGeoPoint;
					}
					// Stored globally because submit and the delayed Runnable read coordinates
					// from GlobalData.NowGeoPoint rather than from mGeoPoint.
					GlobalData.NowGeoPoint = mGeoPoint;
					mMapview.getController().animateTo(mGeoPoint);
					mMapview.invalidate();
					// After a one-second wait the address is resolved from mGeoPoint while the
					// search coordinates come from GlobalData.NowGeoPoint; both hold the same
					// point at this moment.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							String longitude = GlobalData.NowGeoPoint
									.getLongitudeE6() / 1E6 + "";
							String latitude = GlobalData.NowGeoPoint
									.getLatitudeE6() / 1E6 + "";
							String addString = LocationHelper.getFromLocation(
									mGeoPoint.getLatitudeE6() / 1E6,
									mGeoPoint.getLongitudeE6() / 1E6,
									3,
									Alarm_mapActivity.this);
							tvAddr.setText(addString);
							// The response arrives in asyncHandler, which replaces the report
							// markers.
							ws.fetchNearByUserReport(latitude, longitude,
									GlobalData.poiSearchDis, asyncHandler);
						}
					}, 1000);
					break;
				}
			} catch (Exception e) {
				Log.e("", "");
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnToggle:
				toggle();
				break;
			case R.id.btnBaoDuCamera:
				doTakePhoto();
				break;
			case R.id.btnBaoDuSend:
				submit();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * With a photo present, gathers nine strings in the exact order SubmintTask.doInBackground
	 * passes them to addUserReport: image, longitude, latitude, type, MAC address, description,
	 * address, phone and nickname; reordering here without changing that call mislabels every
	 * field.
	 */
	private void submit() {
		if (bitmap != null) {
			imagebase64data = PhotoUtil.getBase64OfImage(bitmap);
			String poiInfo = etBaoDuText.getText().toString();
			String longitude = GlobalData.NowGeoPoint.getLongitudeE6() / 1E6
					+ "";
			String latitude = GlobalData.NowGeoPoint.getLatitudeE6() / 1E6 + "";
			String macaddress = SystemUtil.getMacAddress(this);
			String address = tvAddr.getText().toString();
			new SubmintTask()
					.execute(imagebase64data, longitude, latitude,
							getEventType(), macaddress, poiInfo, address,
							etPHone.getText().toString(), etNickey.getText()
									.toString());
		} else {
			// Without a photo nothing is sent and the user is asked to take one.
			showToast("请拍照");
			imagebase64data = "";
		}

	}

	/**
	 * Rebuilds the report markers: each item's degree strings are scaled to microdegree ints, so
	 * "117.2" becomes 117200000, and the item's full JSON is stored as the marker title for the
	 * focus listener to parse later.
	 */
	private void setPoint(List<FetchNearByUserReportMDL> list) {
		gasOverlay.clearOverlay();
		for (FetchNearByUserReportMDL item : list) {
			int lon = (int) (Double.parseDouble(item.getLongitude()) * 1E6);
			int lat = (int) (Double.parseDouble(item.getLatitude()) * 1E6);
			GeoPoint point = new GeoPoint(lat, lon);
			OverlayItem overlayitem = new OverlayItem(point,
					item.getJsonString(), "");
			// Marker colours: 0080001 yellow, 0080002 and 0080004 red, 0080003 green; any other
			// type keeps the overlay's default red marker from init.
			if (item.getReporttype().equals("0080001")) {
				overlayitem.setMarker(MyItemizedOverlay
						.boundCenterBottom(getResources().getDrawable(
								R.drawable.ic_map_market_yellow)));
			} else if (item.getReporttype().equals("0080002")) {
				overlayitem.setMarker(MyItemizedOverlay
						.boundCenterBottom(getResources().getDrawable(
								R.drawable.ic_map_market_red)));
			} else if (item.getReporttype().equals("0080003")) {
				overlayitem.setMarker(MyItemizedOverlay
						.boundCenterBottom(getResources().getDrawable(
								R.drawable.ic_map_market_green)));
			} else if (item.getReporttype().equals("0080004")) {
				overlayitem.setMarker(MyItemizedOverlay
						.boundCenterBottom(getResources().getDrawable(
								R.drawable.ic_map_market_red)));
			}
			gasOverlay.addOverlay(overlayitem);
		}
		// Once the loop has filled it, gasOverlay is added to the map's overlay list and the map
		// is redrawn.
		if (mMapOverlays != null) {
			mMapOverlays.add(gasOverlay);
			mMapview.invalidate();
		}
	}

	/**
	 * Toggles an overlay: removes it if already on the map, otherwise adds it only when it holds
	 * at least one item, so empty overlays are never shown.
	 */
	private void addMapOverlays(ItemizedOverlay<OverlayItem> mOverlay) {
		if (mMapOverlays.contains(mOverlay)) {
			mMapOverlays.remove(mOverlay);
		} else if (mOverlay.size() > 0) {
			mMapOverlays.add(mOverlay);
		}
		mMapview.invalidate();
	}

	private void setCCTVPoint() {
		CCTVOverlay.clearOverlay();
		GeoPoint point = new GeoPoint(30, 117);
		OverlayItem overlayitem = new OverlayItem(point, "123", "456");
		CCTVOverlay.addOverlay(overlayitem);
	}

	/**
	 * Runs when a report marker gains focus; a null newFocus means focus was cleared and nothing
	 * happens, and a title that is not valid JSON leaves report null so no popup appears.
	 */
	private final ItemizedOverlay.OnFocusChangeListener onReporFocusChangeListener = new ItemizedOverlay.OnFocusChangeListener() {
		@Override
		public void onFocusChanged(ItemizedOverlay<?> overlay,
				OverlayItem newFocus) {
			if (newFocus != null) {
				final String jString = newFocus.getTitle();
				JSONObject report = null;
				try {
					report = new JSONObject(jString);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (report != null) {
					View view = View.inflate(Alarm_mapActivity.this,
							R.layout.userreport_template, null);
					CImageView img = (CImageView) view.findViewById(R.id.upic);
					try {
						// The report's image is loaded by URL into the popup's picture view;
						// network or URL errors are printed and the popup still shows.
						img.bindUrl(JsonUtil.GetString(report, "imageurl"));
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					TextView nickyName = (TextView) view
							.findViewById(R.id.nickyName);
					TextView tvAddres = (TextView) view
							.findViewById(R.id.tvAddres);
					TextView tvStatus = (TextView) view
							.findViewById(R.id.tvStatus);
					TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
					TextView tvContent = (TextView) view
							.findViewById(R.id.tvContent);
					tvContent.setText(JsonUtil.GetString(report, "descri"));
					nickyName.setText(JsonUtil.GetString(report, "nickyname")
							+ " 车友");
					tvAddres.setText(JsonUtil.GetString(report, "address"));
					// Status label and colour follow the same type codes as setPoint's markers,
					// with both 0080002 and 0080004 shown in red.
					if (JsonUtil.GetString(report, "reporttype").equals(
							"0080001")) {
						tvStatus.setText("缓慢");
						tvStatus.setTextColor(Color.parseColor("#e2902d"));
					} else if (JsonUtil.GetString(report, "reporttype").equals(
							"0080002")) {
						tvStatus.setText("拥堵");
						tvStatus.setTextColor(Color.RED);
					} else if (JsonUtil.GetString(report, "reporttype").equals(
							"0080003")) {
						tvStatus.setText("畅通");
						tvStatus.setTextColor(Color.GREEN);
					} else if (JsonUtil.GetString(report, "reporttype").equals(
							"0080004")) {
						tvStatus.setText("事故");
						tvStatus.setTextColor(Color.RED);
					}
					tvTime.setText(JsonUtil.GetString(report, "modified"));
					// Tapping the popup opens the detail screen with the same raw JSON string the
					// marker carried.
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(Alarm_mapActivity.this,
									CarTeamShareDetailActivity.class);
							intent.putExtra("json", jString);
							startActivity(intent);
						}
					});
					Dialog dialog = new Dialog(Alarm_mapActivity.this,
							R.style.common_dialog);
					dialog.setContentView(view);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
		}
	};

	/**
	 * Handles the nearby-report search started by message 108; a body that fails to parse is
	 * swallowed and the existing markers stay unchanged.
	 */
	AsyncHttpResponseHandler asyncHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(String content) {
			try {
				JSONObject jsonobj = new JSONObject(content);
				myList = Json2EntitiesUtil.getUserReport(jsonobj);
				myList.size();
				setPoint(myList);
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

	};

	/**
	 * Backs the drawer list of today's reports; map translates three type codes to string
	 * resources, and any other type gets null from map.get.
	 */
	class MyListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private List<FetchNearByUserReportMDL> list;
		private HashMap<String, String> map;

		public MyListAdapter(Context mContext,
				List<FetchNearByUserReportMDL> list) {
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(mContext);
			this.list = list;
			this.map = new HashMap<String, String>();
			map.put("0080001",
					Alarm_mapActivity.this.getResources().getString(
							R.string.baodu1));
			map.put("0080002",
					Alarm_mapActivity.this.getResources().getString(
							R.string.baodu2));
			map.put("0080003",
					Alarm_mapActivity.this.getResources().getString(
							R.string.baodu3));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row for every position, hides the picture when the item has no image
		 * URL and reverse-geocodes the item's coordinates for the address line, leaving the
		 * layout's text when the lookup returns an empty string.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.userreportlistitem, null);
			VCImageView userreportimage = (VCImageView) view
					.findViewById(R.id.userreportimage);
			TextView tv1 = (TextView) view.findViewById(R.id.tv_userreport1);
			TextView tv2 = (TextView) view.findViewById(R.id.tv_userreport2);
			TextView tv3 = (TextView) view.findViewById(R.id.tv_date);
			String urlString = list.get(position).getImageurl();
			if (urlString.equals("")) {
				userreportimage.setVisibility(View.GONE);
			} else {
				userreportimage.setImageUrl(urlString);
			}
			tv1.setText(map.get(list.get(position).getReporttype()));
			tv1.setTextSize(18);
			String addr = LocationHelper.getFromLocation(Double
					.parseDouble(list.get(position).getLatitude()), Double
					.parseDouble(list.get(position).getLongitude()), 3, mContext);
			if (!addr.equals("")) {
				tv2.setText(addr);
			}
			tv3.setText(list.get(position).getModified());
			return view;
		}
	}

	/**
	 * Drives the drawer list's states: loading on start, loading ended on success, and failure on
	 * an HTTP error or an empty result.
	 */
	AsyncHttpResponseHandler asyncHandler2 = new AsyncHttpResponseHandler() {
		@Override
		public void onStart() {
			lvAlarmList.setLoading();
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(String content) {
			lvAlarmList.setLoadEnding();
			try {
				JSONObject jsonobj = new JSONObject(content);
				myListToday = Json2EntitiesUtil.getUserReport(jsonobj);
				// A new adapter over the freshly parsed list replaces the old one on every
				// successful fetch.
				adapter = new MyListAdapter(Alarm_mapActivity.this,
						myListToday);
				lvAlarmList.setAdapter(adapter);
				if (myListToday.size() == 0) {
					lvAlarmList.setFailure();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			lvAlarmList.setFailure();
			super.onFailure(error, content);
		}
	};

	@Override
	public void onLeftBtnClick() {
		super.onLeftBtnClick();
		onBackPressed();
	}

	/**
	 * Launches the camera with request code 1, which onActivityResult matches; if no app can
	 * handle the capture intent the user sees an error toast instead.
	 */
	protected void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "程序出错", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Names files as the literal IMG followed by fourteen timestamp digits and .jpg, so two names
	 * made within the same second are identical.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			try {
				// A thumbnail in the "data" extra is preferred; without extras the full image is
				// loaded from the returned URI.
				Bundle bundle = data.getExtras();
				if (bundle != null)
					bitmap = (Bitmap) bundle.get("data");
				else {
					Uri uri1 = data.getData();
					try {
						bitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), uri1);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				hasTakePhoto = true;
				// The photo is cropped to 200x200 before display, before the cache copy and before
				// submit base64-encodes it.
				bitmap = PhotoUtil.createScaledBitmap(bitmap, 200, 200,
						PhotoUtil.ScalingLogic.CROP);
				imgBaoDu.setImageBitmap(bitmap);
				FileOutputStream out = null;
				PHOTO_DIR.mkdirs();
				// A JPEG copy at quality 100 is written to the cache directory under a fresh
				// timestamped name.
				String dir = getCacheDir() + File.separator + getPhotoFileName();
				File f = new File(dir);
				try {
					out = new FileOutputStream(f);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				Log.e("一键报料", "获取相片失败");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the report off the main thread while a progress dialog is shown; params must arrive in
	 * the order submit builds them, and the tenth argument to addUserReport is always an empty
	 * string.
	 */
	public class SubmintTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return ws.addUserReport(params[0], params[1], params[2],
					params[3], params[4], params[5], params[6], params[7],
					params[8], "");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showProgressDialog(Alarm_mapActivity.this, "正在提交...");
		}

		@Override
		protected void onPostExecute(String result) {
			DialogHelper.closeProgressDialog();
			try {
				JSONObject jsonObject = new JSONObject(result);
				// On a success status the form is reset and the photo recycled and cleared, so the
				// next submit needs a new picture; the phone field is left as typed.
				if (JsonUtil.GetJsonStatu(jsonObject)) {
					JSONObject data = jsonObject.getJSONObject("data");
					etBaoDuText.setText("");
					etNickey.setText("");
					imgBaoDu.setImageBitmap(null);
					bitmap.recycle();
					bitmap = null;
					if (!JsonUtil.GetString(data, "id").equals(""))
						DialogHelper.showTost(Alarm_mapActivity.this, "提交成功");
				} else {
					DialogHelper.showTost(Alarm_mapActivity.this,
							JsonUtil.GetString(jsonObject, "msg"));
				}
			} catch (Exception e) {

			}
			// Sent after every attempt, success or not, so location, address and nearby markers
			// reload.
			handler.sendMessage(Message.obtain(handler, 108));
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the photo's pixel memory if it is still held and was not already recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onDestroy();
	}

}
