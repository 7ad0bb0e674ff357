/*
 * Shows traffic-index images in a swipeable pager with page-indicator dots and a subtitle that
 * follows the page. On create and on each refresh tap, TrafficIndexCenter fetches an image URL
 * from a web service in the background, puts a fixed URL in front of it and builds a new pager
 * adapter from the list. xiaohui is set in onDestroy so that a task finishing later does not touch
 * the views.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yxw.widget.GalleryViewPager;
import com.belrero.yxw.adapter.TrafficIndexWS;
import com.belrero.yxw.adapter.UrlPagerAdapter;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.UIHelper;
import com.belrero.yxw.webservice.WebServiceBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrafficIndex extends Activity {
	private Button btnRight;
	private Button btn_refresh;
	private TextView textView1;
	/**
	 * Set once the activity is destroyed; checked before any UI work in onPostExecute.
	 */
	private boolean xiaohui = false;
	private GalleryViewPager galleryview;
	TextView[] textViews;

	protected void onCreate(Bundle savedInstanceState) {
		this.xiaohui = false;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trafficindextouchimage);
		try {
			init();
		} catch (Exception e) {
			LogUtils.i("TrafficIndex--->" + e.toString());
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		this.xiaohui = true;
	}

	private void init() {
		btnRight = ((Button) findViewById(R.id.btnRight));
		this.btnRight.setText("指数列表");
		this.btnRight
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_base_selector));
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) this.btnRight
				.getLayoutParams();
		// -2 is WRAP_CONTENT, so the button sizes to its text.
		lParams.width = -2;

		btn_refresh = ((Button) findViewById(R.id.btn_trafficindex));
		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TrafficIndex.this.asyncStart();
			}
		});

		textView1 = ((TextView) findViewById(R.id.textView1));
		textView1.setText("交通指数时变曲线图");

		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		// Two indicator dots, one for each page the pager normally holds.
		textViews = UIHelper.createPageIndex(this, 2);
		UIHelper.putArrayView2Group(group, textViews);
		// The first load runs as soon as the views are set up; the refresh button reruns the same
		// task.
		asyncStart();
	}

	private void asyncStart() {
		TrafficIndexCenter trafficIndexCenter = new TrafficIndexCenter();
		trafficIndexCenter.execute("");
	}

	public void setSubTitle(String pageTitle) {
		this.textView1.setText(pageTitle);
	}

	/**
	 * Public and taking a View, the signature Android's android:onClick layout attribute requires;
	 * opens the index list screen.
	 */
	public void btnRight(View view) {
		Intent i = new Intent();
		i.setClass(this, TrafficIndexNumber.class);
		startActivity(i);
	}

	public void ibBack(View view) {
		try {
			finish();
		} catch (Exception localException) {
		}
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	class TrafficIndexCenter extends AsyncTask<String, Integer, List<String>> {
		TrafficIndexCenter() {
		}

		protected void onPreExecute() {
			DialogHelper.showProgressDialog(TrafficIndex.this, "加载中...");
			super.onPreExecute();
		}

		/**
		 * The list holds at most one URL, data.imageurl from the first call; any fetch or parse
		 * failure is logged and leaves it empty.
		 */
		protected List<String> doInBackground(String... params) {
			List<String> urllist = new ArrayList<String>();
			TrafficIndexWS ws = new TrafficIndexWS();
			String result = ws.fetchCenterSectImageUrl();
			String result2 = ws.fetchRoadCongImageUrl();
			try {
				JSONObject json = new JSONObject(result);
				String urlimage = json.getJSONObject("data").getString(
						"imageurl");
				urllist.add(urlimage);

				JSONObject json2 = new JSONObject(result2);
				json2.getJSONObject("data").getString("imageurl");
			} catch (Exception e) {
				LogUtils.i("TrafficIndex-" + e.toString());
			}

			return urllist;
		}

		protected void onPostExecute(List<String> result) {
			// Skips all view work if the activity was destroyed while the task ran.
			if (!TrafficIndex.this.xiaohui) {
				DialogHelper.closeProgressDialog();
				String urls = WebServiceBase.SelfDrive.TRAFFIC_INDEX_CENTER;
				// The fixed URL always becomes page 0, so the pager shows one page, or two when
				// the fetch succeeded.
				result.add(0, urls);
				UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(
						TrafficIndex.this, result);

				galleryview = (GalleryViewPager) TrafficIndex.this
						.findViewById(R.id.galleryViewPager1);
				galleryview
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							public void onPageScrollStateChanged(int arg0) {
							}

							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							// Page 0 and page 1 have their own subtitles; any later position gets
							// the real-time road map title.
							public void onPageSelected(int position) {
								if (position == 0)
									TrafficIndex.this.setSubTitle("交通指数时变曲线图");
								else if (position == 1)
									TrafficIndex.this.setSubTitle("热点片区实时交通指数图");
								else {
									TrafficIndex.this.setSubTitle("实时路况图");
								}
								// Marks the dot for the selected page and resets the other dots.
								for (int i = 0; i < TrafficIndex.this.textViews.length; i++) {
									TrafficIndex.this.textViews[position]
											.setBackgroundResource(R.drawable.radio_sel);
									if (position != i)
										TrafficIndex.this.textViews[i]
												.setBackgroundResource(R.drawable.radio);
								}
							}
						});
				// Each refresh installs a new adapter and listener; the subtitle for page 0 comes
				// from init, since selecting it is not reported at install.
				TrafficIndex.this.galleryview.setAdapter(pagerAdapter);
			}
		}
	}
}
