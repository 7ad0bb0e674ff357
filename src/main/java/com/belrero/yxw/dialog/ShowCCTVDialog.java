/*
 * Shows one traffic camera image in a dialog, with the camera name as its title. The constructor
 * stores the camera record and sets the context as owner activity. onCreate sets the layout, then
 * init sizes the image view and wires the close button. LoadData then fills the title and starts
 * loading the camera's URL into the image view. Closing through the button cancels that download
 * before dismissing.
 */
package com.belrero.yxw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.util.DensityHelper;
import com.belrero.yxw.widget.CImageView;

import java.io.IOException;
import java.net.MalformedURLException;

public class ShowCCTVDialog extends Dialog {

	Context mContext;
	CImageView cctv;
	Button btnClose;
	TextView tvTitle;
	TrafficImage cctvmdl;
	/**
	 * context must be an Activity, because it is cast for setOwnerActivity; any other Context
	 * throws ClassCastException.
	 */
	public ShowCCTVDialog(Context context, int theme, TrafficImage cctv) {
		super(context, theme);
		 this.setOwnerActivity((Activity)context); 
		 this.cctvmdl = cctv;
		 this.mContext = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog);
		setCanceledOnTouchOutside(true);
		init();
		LoadData();
	}
	
	private void init(){
		this.tvTitle = (TextView) findViewById(R.id.tvTitle);
		this.btnClose=(Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(clickListener);
		cctv = (CImageView)findViewById(R.id.viewPager);
		
		// size the image to the screen width minus margins, keeping a 436:333 aspect ratio
		LinearLayout.LayoutParams  lParams =  (LinearLayout.LayoutParams)cctv.getLayoutParams();
		int width = DensityHelper.getScreenWidth(mContext);
		int margin = DensityHelper.dip2px(mContext, 30);
		lParams.width = width-margin;
		// On a 1080 px wide screen where 30 dp is 90 px, the view is 990 px wide and 990*333/436 =
		// 756 px tall, since integer division truncates.
		lParams.height = (width-margin)*333/436;
		
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The image download is cancelled before dismissing. Touching outside the dialog also
			// dismisses it but does not make this call.
			cctv.cancelDownLoadTask();
			ShowCCTVDialog.this.dismiss();
		}
	};
	
	private void LoadData(){
		this.tvTitle.setText(cctvmdl.getCameraName());
		try {
			// A malformed URL or an I/O error is printed and otherwise ignored.
			cctv.bindUrl(cctvmdl.getIphoneURL());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
