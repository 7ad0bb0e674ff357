/*
 * Shows one parking section's details, passed in as Intent extras, and offers navigation and a
 * street view toward it. init runs once the views are bound. It copies the extras into fields and
 * fills the text views and image. toHere and streetImage reuse the endlon and endlat fields that
 * init read, so they depend on it having run first. Coordinates arrive as integers scaled by a
 * million and are divided back to degrees before they leave this activity.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.belrero.yxw.util.StreetViewHelper;
import com.belrero.yxw.widget.BaseTitleActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_berth_detail)
public class BerthDetailActivity extends BaseTitleActivity{
	@ViewById
	protected TextView tvsectionName;
	@ViewById
	protected TextView tvRemainingSpace;
	@ViewById
	protected TextView tvTotalSpace;
	@ViewById
	protected TextView tvchargingRule, tvchargingRule1,tvchargingRule2, tvchargingRules;
	String time, sectionName, totalSpace, remainingSpace, chargingRules,imgUrl;
	int endlat, endlon, startlon, startlat;
	@AfterViews
	protected void init() {
		setTitle("停车");
		Intent intent = getIntent();
		sectionName = intent.getStringExtra("sectionName");
		totalSpace = intent.getStringExtra("totalSpace");
		remainingSpace = intent.getStringExtra("remainingSpace");
		chargingRules=intent.getStringExtra("chargingRules");
		// Absent coordinate extras read as 0, which toHere and streetImage turn into 0.0 degrees.
		endlon = intent.getIntExtra("endlon", 0);
		endlat = intent.getIntExtra("endlat", 0);
		startlon = intent.getIntExtra("startlon", 0);
		startlat = intent.getIntExtra("startlat", 0);
		imgUrl = intent.getStringExtra("imgUrl");
		tvsectionName.setText(sectionName);
		tvTotalSpace.setText(totalSpace);
		tvRemainingSpace.setText(remainingSpace);
		ImageView iv = (ImageView) this.findViewById(R.id.ivImage);
		TextView rule =(TextView) this.findViewById(R.id.tvchargingRules);
		rule.setText(chargingRules);
		Log.i("公共", imgUrl + "----");
		// The image loads only for a non-null, non-empty URL, and the loading drawable is shown
		// until the download finishes.
		if(imgUrl!=null&&!imgUrl.equals("")){
		UrlImageViewHelper.setUrlDrawable(iv, imgUrl, context
				.getResources().getDrawable(R.drawable.img_loading));
		}
	}

	public void toHere(View view) {
		Intent intent = new Intent();
		// The coordinates go out as strings. For example, 113930000 / 1E6 gives 113.93, and the
		// concatenation turns that into "113.93".
		intent.putExtra("endlon", ""+(double) endlon/ 1E6);
		intent.putExtra("endlat", ""+((double) endlat / 1E6));
		intent.putExtra("destination", sectionName);
		intent.putExtra("isSearch", true);
		intent.setClass(this, NavigatieActivity.class);
		startActivity(intent);
	}

	/**
	 * Uses the same division as toHere, but passes the values as doubles.
	 */
	public void streetImage(View view) {
		StreetViewHelper.show(context, (double) endlon / 1E6,
				(double) endlat / 1E6);
	}
}
