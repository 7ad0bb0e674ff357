/*
 * Shows the name, address and distance of a place, taken from intent extras under the public key
 * constants. It also lets the user plan a route there or dial its phone. init fills the views
 * after they are injected. toHereClick forwards the name and integer coordinates to
 * TransferActivity with automatic search turned on. phoneClick opens the dialer.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yxw.widget.BaseTitleActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
 * poi点详情
 */
@EActivity(R.layout.activity_poi_detail)
public class PoiDetailActivity extends BaseTitleActivity {
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String DISTANCE = "distance";
	public static final String PHONE = "phone";
	public static final String POINAME = "poiName";
	public static final String ADDRESS = "address";
	
	@ViewById
	protected TextView tvName,tvAddress,tvDistance;
	@ViewById
	protected ImageView ivPhone;
	@ViewById
	protected RelativeLayout rlPhone;
	
	private int longitude;
	private int latitude;
	private String phone;
	private String poiName;
	private String address;
	private String distance;
	
	@AfterViews
	protected void init(){
		setTitle(R.string.details);
		
		Intent intent = getIntent();
		// Coordinates are read as ints with a default of 0, so callers must put int extras under
		// these keys, because getIntExtra falls back to the default for a value of another type.
		longitude = intent.getIntExtra(LONGITUDE, 0);
		latitude = intent.getIntExtra(LATITUDE, 0);
		phone = intent.getStringExtra(PHONE);
		poiName = intent.getStringExtra(POINAME);
		address = intent.getStringExtra(ADDRESS);
		distance = intent.getStringExtra(DISTANCE);
		
		// The phone row is disabled when there is no number, and phoneClick checks again before
		// dialing.
		if(TextUtils.isEmpty(phone)){
			rlPhone.setEnabled(false);
			ivPhone.setEnabled(false);
		}
		tvName.setText(poiName);
		tvAddress.setText(address);
		tvDistance.setText(distance);
	}
	
	@Click(R.id.btnHere)
	protected void toHereClick(){
		// TransferActivity_ is the builder generated by AndroidAnnotations; the target reads the
		// endName, endLongitude, endLatitude and autoSearch extras.
		Intent intent = TransferActivity_.intent(context).get();
		intent.putExtra("endName", poiName);
		intent.putExtra("endLongitude", longitude);
		intent.putExtra("endLatitude", latitude);
		
		intent.putExtra("autoSearch", true);
		context.startActivity(intent);
		
	}
	
	@Click(R.id.rlPhone)
	protected void phoneClick(){
		if(!TextUtils.isEmpty(phone)){
			// ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in but does
			// not place the call.
			Uri uri = Uri.parse(String.format("tel:%s", phone));
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(intent);
		}
	}

}
