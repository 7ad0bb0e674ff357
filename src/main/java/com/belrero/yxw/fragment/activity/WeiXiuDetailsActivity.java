/*
 * Shows the details of one business whose id arrives in the launching Intent, together with a
 * button that starts navigation to the end coordinates passed in the same Intent. onCreate reads
 * the extras, finds the views, attaches listeners and then sends the detail request. The
 * listener's onSuccess keeps the full project list in mData and calls initMainData, which fills
 * the header views and first lists only the first project until the expand image is tapped. The
 * HttpManager that initData creates is cancelled in onDestroy.
 */
package com.belrero.yxw.fragment.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvalix.lxy.app.BaseActivity;
import cn.telvalix.lxy.util.LogUtil;

import com.belrero.yxw.NavigatieActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.fragment.adapter.WeiXiuXiangQingAdapter;
import com.belrero.yxw.fragment.entity.QueryBusinessDetailEn;
import com.belrero.yxw.fragment.entity.QueryBusinessDetailEn.QueryBusinessDetailData;
import com.belrero.yxw.fragment.entity.QueryBusinessDetailEn.QueryBusinessDetailData.businessProjectList;
import com.belrero.yxw.fragment.entity.WeiXiuXiangQingEn;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.ImageLoadUtil;
import com.belrero.yxw.util.ToastUtils;
import com.belrero.yxw.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class WeiXiuDetailsActivity extends BaseActivity {

	private ListView lsv_weixiu;
	private WeiXiuXiangQingAdapter weiAdapter;
	private List<WeiXiuXiangQingEn> list;
	private TextView tv_telephone, tv_address, tv_creditLevel, tv_operateType,
			tv_permissionNo, tv_openingDate, tv_licenseTerminationDate,
			tv_phone, tv_title;
	private ImageView image_picUrl, tv_zhankai;
	private HttpManager http;
	/**
	 * Extra keys that callers use for the business id and end coordinates; toHere reuses ENDLON
	 * and ENDLAT when it starts the navigation screen.
	 */
	public static final String BUSSINESSID = "bussinessId";
	public static final String ENDLON = "endlon";
	public static final String ENDLAT = "endlat";
	/**
	 * Full project list from the last successful response; the expand click hands it to the
	 * adapter, replacing the one-item list.
	 */
	private List<businessProjectList> mData;
	private ImageLoadUtil imageLoad;
	private Button btnNavigatie;
	private String endlon;
	private String endlat;
	private String bussinessId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixiu_detais);

		imageLoad = new ImageLoadUtil();
		ImageLoadUtil.initWeiXiuOptions();
		Intent intent = getIntent();
		endlon = intent.getStringExtra(ENDLON);
		endlat = intent.getStringExtra(ENDLAT);
		bussinessId = intent.getStringExtra(BUSSINESSID);
		LogUtils.i("endlon==" + endlon + "--" + "endlat==" + endlat
				+ "--bussinessId==" + bussinessId);
		// Order matters: initListener uses tv_phone and btnNavigatie, which initView finds, and
		// initData creates the http field that onDestroy cancels.
		initView();
		initListener();
		initData();
	}

	/**
	 * Sends the stored end coordinates, the text shown in tv_title at click time as "destination",
	 * and isSearch=true to NavigatieActivity.
	 */
	public void toHere() {
		Intent intent = new Intent();
		intent.putExtra(ENDLON, endlon);
		intent.putExtra(ENDLAT, endlat);
		intent.putExtra("destination", tv_title.getText().toString());
		intent.putExtra("isSearch", true);
		intent.setClass(this, NavigatieActivity.class);
		startActivity(intent);
	}

	private void initView() {
		lsv_weixiu = (ListView) findView(R.id.lsv_weixiu);
		// weiAdapter is still null here, so the list starts with no adapter until initMainData
		// sets one.
		lsv_weixiu.setAdapter(weiAdapter);
		tv_title = (TextView) findView(R.id.tv_title);
		image_picUrl = (ImageView) findView(R.id.image_picUrl);
		tv_creditLevel = (TextView) findView(R.id.tv_creditLevel);
		tv_telephone = (TextView) findView(R.id.tv_telephone);
		tv_address = (TextView) findView(R.id.tv_address);
		tv_operateType = (TextView) findView(R.id.tv_operateType);
		tv_permissionNo = (TextView) findView(R.id.tv_permissionNo);
		tv_openingDate = (TextView) findView(R.id.tv_openingDate);
		tv_phone = (TextView) findView(R.id.tv_phone);
		tv_licenseTerminationDate = (TextView) findView(R.id.tv_licenseTerminationDate);
		tv_zhankai = (ImageView) findView(R.id.tv_zhankai);
		btnNavigatie = (Button) findView(R.id.btnNavigatie);
		// Called again after each adapter change, in initMainData and in the expand click.
		ViewUtil.setListViewHeight(lsv_weixiu);
	}

	@Override
	protected void onDestroy() {
		// Cancels the requests issued through http before the activity is torn down.
		this.http.cancelAll();
		super.onDestroy();
	}

	private void initData() {
		http = new HttpManager(this);
		http.QueryBusinessDetail(bussinessId,
				new MyQueryBusinessDetailDataListener());
	}

	private void initListener() {
		findViewById(R.id.ibBack1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				LogUtil.i("finishtv_zhankai点击事件执行");
			}
		});
		findViewById(R.id.tv_zhankai).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before the first response weiAdapter is null, so a tap does nothing;
						// after it, the adapter switches to the full mData and the expand image is
						// hidden.
						if (weiAdapter != null) {
							weiAdapter.setData(mData);
							tv_zhankai.setVisibility(View.GONE);
							ViewUtil.setListViewHeight(lsv_weixiu);
						}
					}
				});

		tv_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = tv_phone.getText().toString();
				LogUtil.i("点击事件执行");
				// getText never returns null here, so in practice this check only skips empty
				// text; ACTION_DIAL opens the dialer with the number filled in and does not place
				// the call.
				if (phone != null && !"".equals(phone)) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		btnNavigatie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toHere();
			}
		});
	}

	/**
	 * Fills the header from one detail record and builds the project list. Only the first project
	 * is passed to the adapter: with three projects the list first shows one row, and the expand
	 * click shows all three.
	 */
	public void initMainData(QueryBusinessDetailData data) {
		// Without this, the concatenation below would print the word "null" after the label.
		if (data.getCreditLevel() == null) {
			data.setCreditLevel("");
		}
		tv_title.setText(data.getTitle());
		tv_creditLevel.setText("质量信誉考核等级：" + data.getCreditLevel());
		tv_phone.setText("" + data.getTelephone());
		tv_address.setText("地址：" + data.getAddress());
		tv_operateType.setText("经营类型：" + data.getOperateType());
		imageLoad.displayImage(image_picUrl, data.getPicUrl());
		tv_permissionNo.setText(data.getPermissionNo());

		tv_openingDate.setText(data.getOpeningDate());
		tv_licenseTerminationDate.setText(data.getLicenseTerminationDate());

		List<businessProjectList> one = new ArrayList<businessProjectList>();
		if (!mData.isEmpty()) {
			one.add(mData.get(0));
		}
		weiAdapter = new WeiXiuXiangQingAdapter(WeiXiuDetailsActivity.this, one);
		lsv_weixiu.setAdapter(weiAdapter);
		// The navigation button is made visible only once data has loaded.
		btnNavigatie.setVisibility(View.VISIBLE);
		ViewUtil.setListViewHeight(lsv_weixiu);
		tv_phone.setClickable(true);
		tv_phone.setFocusable(true);
	}

	class MyQueryBusinessDetailDataListener implements
			DataListener<QueryBusinessDetailEn> {

		@Override
		public void onSuccess(QueryBusinessDetailEn data) {
			// Only the first record of the response is used, and an empty data list shows nothing.
			if (data.getData().isEmpty()) {
				return;
			}
			// Only the first record is used; its project list is stored before initMainData reads
			// mData.
			QueryBusinessDetailData n = data.getData().get(0);
			mData = n.getBusinessProject();
			LogUtil.i("getBusinessProject---" + String.valueOf(mData));
			initMainData(n);
		}

		@Override
		public void onFailure(Throwable error, int errorNo, String strMsg) {
			// On failure only a toast appears; weiAdapter stays null, so the expand tap keeps
			// doing nothing.
			ToastUtils.showLongToast("数据加载失败");
		}

	}
}
