/*
 * Base screen for activities that share a title bar with left and right buttons, a progress bar
 * and a content frame, all taken from the base_yxw layout. onCreate sets that layout and binds the
 * controls, so subclasses call setBaseContentView after super.onCreate to place their own view in
 * the frame. Clicks on the two buttons go to the overridable onLeftBtnClick and onRightBtnClick
 * hooks, and the left one backs out by default. It also offers toasts, dialogs and access to the
 * application's shared BaseData.
 */
package com.belrero.yxw.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.yxw.R;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.util.DialogHelper;

public class BaseActivity extends Activity {

	protected Button btnLeft;
	protected Button btnRight;
	protected ProgressBar pb1;
	private TextView tvTitle;
	private ImageView ivLogo;

	/**
	 * Optional back handler; when it is set, goBack runs it instead of the default back action.
	 */
	private BaseEvent backBaseEvent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 竖屏
		setRequestedOrientation(1);
		setContentView(R.layout.base_yxw);
		initCtl();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for any key, not only back, and the key is still passed on to the default handling
		// afterwards.
		if (backBaseEvent != null) {
			backBaseEvent.excute();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initCtl() {
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnRight = (Button) findViewById(R.id.btnRight);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivLogo = (ImageView) findViewById(R.id.imglogo);
		pb1 =  (ProgressBar) findViewById(R.id.pb1);
		// Both buttons share one listener that dispatches by view id.
		btnLeft.setOnClickListener(onClickListener);
		btnRight.setOnClickListener(onClickListener);
	}
	public void ShowLoading(){
		pb1.setVisibility(View.VISIBLE);
	}
	public void HideLoading(){
		pb1.setVisibility(View.GONE);
	}
	public void HideTitle(){
    	RelativeLayout rllTitle = (RelativeLayout)findViewById(R.id.rllTitle);
    	rllTitle.setVisibility(View.GONE);
	}
	public void ShowTitle() {
    	RelativeLayout rllTitle = (RelativeLayout)findViewById(R.id.rllTitle);
    	rllTitle.setVisibility(View.VISIBLE);
	}
	public void goBack(){
		if (backBaseEvent == null) {
			super.onBackPressed();
		} else {
			backBaseEvent.excute();
		}
	}
	public void setLeftButtonText(String str) {
		this.btnLeft.setText(str);
	}
	public void setRightButtonText(String str) {
		this.btnRight.setText(str);
	}
	public void setLeftBtnBg(int res) {
		this.btnLeft.setBackgroundResource(res);
	}
	public void setRightBtnBg(int res) {
		this.btnRight.setBackgroundResource(res);
	}
	/**
	 * Showing a text title hides the logo image.
	 */
	public void setTitle(String title) {
		this.ivLogo.setVisibility(View.GONE);
		this.tvTitle.setVisibility(View.VISIBLE);
		this.tvTitle.setText(title);
	}
	public void onLeftBtnClick() {
		this.onBackPressed();
	}
	public void onRightBtnClick() {
	}
	/**
	 * Replaces whatever the frame holds with the inflated layout, whereas the View overload below
	 * adds without clearing, so views stack.
	 */
	public void setBaseContentView(int layoutResId) {
		FrameLayout llContent = (FrameLayout) findViewById(R.id.flContent);
		llContent.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(layoutResId, null);
		llContent.addView(v);
	}
	public void setBaseContentView(View view) {
		FrameLayout llContent = (FrameLayout) findViewById(R.id.flContent);
		llContent.addView(view);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnLeft:
				onLeftBtnClick();
				break;
			case R.id.btnRight:
				onRightBtnClick();
				break;
			default:
				break;
			}
		}
	};
	
	/*
	 * 用于子activity调用
	 */
	public CurrApplication GetMyApplication() {
		// Casts the application context, so the manifest must declare CurrApplication as the
		// application class or this throws ClassCastException.
		return ((CurrApplication) getApplicationContext());
	}

	/*
	 * 用于子activity调用
	 */
	public BaseData GetBaseData() {
		return (GetMyApplication().getBaseData());
	}

	/**
	 * Static, so one value is shared by every activity in the process.
	 */
	public static City currentCity;

	public void goHome() {
	}
	public void showTost(String mess){
		DialogHelper.showTost(this, mess);
	}
	public void showComfrimDialog(String title, String msg,DialogInterface.OnClickListener okClickListener,DialogInterface.OnClickListener cancleClickListener){
		DialogHelper.showComfrimDialog(this, title, msg, okClickListener, cancleClickListener);
	}
}
