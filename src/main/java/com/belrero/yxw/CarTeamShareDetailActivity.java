/*
 * Shows one shared report from the JSON text passed in the "json" extra: it loads the picture,
 * sizes it as a square, fills the nickname, phone, address and description fields, and sets a
 * colored status label from the report type. A JSON parse failure is printed and leaves the
 * remaining views unset.
 */
package com.belrero.yxw;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.image.ImageViewTouchBase;
import com.belrero.image.VCTouchImageView;
import com.belrero.yxw.util.DensityHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.widget.BaseTitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CarTeamShareDetailActivity extends BaseTitleActivity {
	
	VCTouchImageView imgpic;
	TextView tvsnikeyname, tvphone, tvaddress, tvdesr, tvstatus;
	String jsonString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init()
	{
		setContentView(R.layout.carteamsharedetail);
		setTitle("分享详情");
		imgpic = (VCTouchImageView) findViewById(R.id.imgpic);
		// Zooming is turned off and the image is cropped to fill its view.
		imgpic.setScaleEnabled(false);
		imgpic.getImageView().setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_CROP);
		
		tvstatus = (TextView) findViewById(R.id.tvstatus);
		tvsnikeyname = (TextView) findViewById(R.id.tvsnikeyname);
		tvphone = (TextView) findViewById(R.id.tvphone);
		tvaddress = (TextView) findViewById(R.id.tvaddress);
		tvdesr = (TextView) findViewById(R.id.tvdesr);
		
		
		jsonString = getIntent().getStringExtra("json");
		try
		{
			JSONObject obj = new JSONObject(jsonString);
			
			imgpic.setImageUrl(JsonUtil.GetString(obj,"imageurl"));

			int screenWidth = DensityHelper.getScreenWidth(this);
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) imgpic.getLayoutParams();
			// Both sides are three quarters of the screen width less 20 dp, giving a square; a
			// 1080 px screen where the 20 dp comes to 60 px yields 765 by 765.
			lParams.width = (screenWidth - DensityHelper.dip2px(this, 20) ) * 3 / 4;
			lParams.height = (screenWidth - DensityHelper.dip2px(this, 20)) * 3 / 4;
			
			// The " 车友" suffix is appended only when a nickname is present; otherwise the layout's
			// own text stays.
			if(!JsonUtil.GetString(obj,"nickyname").equals(""))
			{
				tvsnikeyname.setText(JsonUtil.GetString(obj,"nickyname") + " 车友");
			}
			
			tvphone.setText(JsonUtil.GetString(obj,"phone"));
			tvaddress.setText(JsonUtil.GetString(obj,"address"));
			tvdesr.setText(JsonUtil.GetString(obj,"descri"));
			// The four checks compare exact code strings; a type matching none of them leaves
			// tvstatus with its layout text and color.
			if (JsonUtil.GetString(obj, "reporttype").equals("0080003")) {
				tvstatus.setText("畅通");
				tvstatus.setTextColor(Color.GREEN);
			}
			if (JsonUtil.GetString(obj, "reporttype").equals("0080001")) {
				tvstatus.setText("缓慢");
				tvstatus.setTextColor(Color.parseColor("#e2902d"));
			}
			if (JsonUtil.GetString(obj, "reporttype").equals("0080002")) {
				tvstatus.setText("拥堵");
				tvstatus.setTextColor(Color.RED);
			}
			if (JsonUtil.GetString(obj, "reporttype").equals("0080004")) {
				tvstatus.setText("事故");
				tvstatus.setTextColor(Color.RED);
			}
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

}
