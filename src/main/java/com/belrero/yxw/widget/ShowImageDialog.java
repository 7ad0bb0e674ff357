/*
 * Shows an overlay item's title and an image loaded from the item's snippet, used as the image
 * URL, in a dialog owned by the calling activity. onCreate builds the view, sizes the image to the
 * screen width and starts the load. The back button cancels any download before dismissing. The
 * constructor casts the context, so it must be an Activity.
 */
package com.belrero.yxw.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e511map.android.maps.OverlayItem;
import com.belrero.yxw.R;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.util.DensityHelper;

import java.io.IOException;
import java.net.MalformedURLException;

public class ShowImageDialog extends Dialog {
	OverlayItem overlayItem;
	CImageView cImageView;
	TextView tvTitle;
	ImageButton ibBack;
	Context mContext;
	public ShowImageDialog(Context context, int theme,OverlayItem overlayItem) {
		super(context, theme);
		setOwnerActivity((Activity) context);
		this.overlayItem=overlayItem;
		mContext=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog);
		setCanceledOnTouchOutside(true);
		init();
		loadData();
	}
	private void init(){
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		ibBack=(ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(listener);
		Button btnMore=(Button) findViewById(R.id.btnMore);
		btnMore.setVisibility(View.GONE);
		cImageView=(CImageView) findViewById(R.id.viewPager);
		LinearLayout.LayoutParams lParams=(LinearLayout.LayoutParams) cImageView.getLayoutParams();
		int screenW=DensityHelper.getScreenWidth(mContext);
		int margin=DensityHelper.dip2px(mContext, 30.0F);
		// With a 1080 px screen and a 90 px margin, width is 1080 - 90 - 50 = 940 and height is
		// (990 * 333) / 436 = 756 after integer division; the height ignores the extra 50.
		lParams.width=screenW-margin-50;
		lParams.height=((screenW-margin)*333)/436;
	}
	private void loadData(){
		tvTitle.setText(overlayItem.getTitle());
		try {
			LogUtils.i("overlayItem.getSnippet()---"+overlayItem.getSnippet());
			cImageView.bindUrl(overlayItem.getSnippet());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			cImageView.cancelDownLoadTask();
			dismiss();
		}
	};
}
