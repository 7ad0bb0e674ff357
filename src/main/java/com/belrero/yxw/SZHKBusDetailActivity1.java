/*
 * Builds a detail screen with two title views, a list and five grouped info sections, plus a
 * progress bar and an image view that show the loading and failure states. onCreate binds the
 * views and wraps each section layout in a BusInfoGroupView. This must happen after
 * setBaseContentView, because each wrapper looks up its own views. SzhkbusDetailHandler switches
 * to the loading state on start and to the failure state on failure. setLoaded hides both
 * indicators, sets the list adapter and calls setLoaded on each section.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.adapter.SZHKBusDetailAdapter;

/**
 * 查看巴士路线详情
 * 
 */
public class SZHKBusDetailActivity1 extends BaseActivity {

	private TextView[] tvSZHKBusDetailTitles = new TextView[2]; // 路线途经站点//
																// 路线直达车辆
	private BusInfoGroupView[] gvSZHKBusDetails;

	private ProgressBar mProgressBar;

	private ListView lvSZHKBusDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.layout_szhkbusdetail);
		tvSZHKBusDetailTitles[0] = (TextView) findViewById(R.id.tvSzhkbusdetailTitle1);
		tvSZHKBusDetailTitles[1] = (TextView) findViewById(R.id.tvSzhkbusdetailTitle2);

		lvSZHKBusDetail = (ListView) findViewById(R.id.lvSzhkbusDetail);

		// Five sections in fixed index order 0 to 4; setLoaded calls each one by index, so adding
		// a section means growing this array and that method together.
		gvSZHKBusDetails = new BusInfoGroupView[5];
		gvSZHKBusDetails[0] = new BusInfoGroupView(R.id.layoutSzhkbusStartTime);
		gvSZHKBusDetails[1] = new BusInfoGroupView(
				R.id.layoutSzhkbusPassingStation);
		gvSZHKBusDetails[2] = new BusInfoGroupView(
				R.id.layoutSzhkbusAroundBuilding);
		gvSZHKBusDetails[3] = new BusInfoGroupView(
				R.id.layoutSzhkbusAroundingFacility);
		gvSZHKBusDetails[4] = new BusInfoGroupView(R.id.layoutSzhkbusOther);

		mProgressBar = (ProgressBar) findViewById(R.id.pbSzhkbusDetail);

		init();
	}

	private void init() {

	}

	private class BusInfoGroupView implements View.OnClickListener {

		private TextView tvTheme;
		private TextView tvContent;
		private Button btnMore;
		@SuppressWarnings("unused")
		private int id;

		/**
		 * Finds the theme, content and more-button views inside the section's LinearLayout, so
		 * those three child ids must exist in each of the five layouts; the more button starts
		 * hidden.
		 */
		BusInfoGroupView(int id) {
			this.id = id;
			LinearLayout layout = (LinearLayout) findViewById(id);
			this.tvTheme = (TextView) layout
					.findViewById(R.id.tvSzhkbusDetailTheme);
			this.tvContent = (TextView) layout
					.findViewById(R.id.tvSzhkbusDetailContent);
			this.btnMore = (Button) layout
					.findViewById(R.id.btnSzhkbusDetailMore);
			this.btnMore.setVisibility(View.GONE);
		}

		@Override
		public void onClick(View v) {

		}

		public void setLoaded() {

		}
	}

	/**
	 * Hides both the progress and failure indicators before filling the list and the sections.
	 */
	private void setLoaded() {
		mProgressBar.setVisibility(View.GONE);
		mImageView.setVisibility(View.GONE);

		lvSZHKBusDetail.setAdapter(new SZHKBusDetailAdapter(this));

		gvSZHKBusDetails[0].setLoaded();
		gvSZHKBusDetails[1].setLoaded();
		gvSZHKBusDetails[2].setLoaded();
		gvSZHKBusDetails[3].setLoaded();
		gvSZHKBusDetails[4].setLoaded();
	}

	public AsyncHttpResponseHandler SzhkbusDetailHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String response) {
		}

		@Override
		public void onStart() {
			setLoading();
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure(Throwable error, String content) {
			setFailure();
		}
	};
	private ImageView mImageView;

	/**
	 * Loading and failure each leave exactly one of the progress bar and the image view visible.
	 */
	private void setLoading() {
		mProgressBar.setVisibility(View.VISIBLE);
		mImageView.setVisibility(View.GONE);
	}

	private void setFailure() {
		mProgressBar.setVisibility(View.GONE);
		mImageView.setVisibility(View.VISIBLE);
	}

}
