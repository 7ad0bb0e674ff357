/*
 * Base activity that supplies a title bar with back and search buttons, and a frame into which
 * subclasses place their own layout. onCreate sets the shared layout and binds the bar. Subclasses
 * must therefore call super.onCreate before setBaseContentView or setTitle. A single listener
 * routes clicks by view id to onLeftBtnClick, which goes back by default, and onRightBtnClick,
 * which does nothing until a subclass overrides it.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HighwayInfoBaseActivity extends Activity {

	protected Button btnBaseBack, btnSearch;
	private TextView tvBaseTitle;
	private ProgressBar pb1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_highwayinfo_base);
		this.initBase();
	}

	private void initBase() {
		btnBaseBack = (Button) findViewById(R.id.btnBaseBack);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		tvBaseTitle = (TextView) findViewById(R.id.tvBaseTitle);
		btnBaseBack.setOnClickListener(onClickListener);
		btnSearch.setOnClickListener(onClickListener);
		pb1 = (ProgressBar) findViewById(R.id.pb1);
	}

	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks from any other id are ignored.
			switch (v.getId()) {
			case R.id.btnBaseBack:
				onLeftBtnClick();
				break;
			case R.id.btnSearch:
				onRightBtnClick();
				break;
			default:
				break;
			}
		}

	};

	@SuppressLint("NewApi")
	public void onLeftBtnClick() {
		onBackPressed();
	}

	public void onRightBtnClick() {

	}

	/**
	 * Also makes the search button visible, so a subclass only needs this call to show it.
	 */
	public void setRightBtnRes(int id) {
		btnSearch.setVisibility(View.VISIBLE);
		btnSearch.setBackgroundResource(id);
	}

	/**
	 * The argument is unboxed in the if, so passing null throws NullPointerException.
	 */
	public void setLeftBtnVisibility(Boolean isvisibility) {
		if (isvisibility) {
			btnBaseBack.setVisibility(View.VISIBLE);
		} else {
			btnBaseBack.setVisibility(View.GONE);
		}
	}
	
	public void setRightBtnVisibility(Boolean isvisibility) {
		if (isvisibility) {
			btnSearch.setVisibility(View.VISIBLE);
		} else {
			btnSearch.setVisibility(View.GONE);
		}
	}

	public void setBaseContentView(int resID) {
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		FrameLayout llContent = (FrameLayout) this.findViewById(R.id.content);
		// Clearing the frame first means a second call replaces the content instead of stacking
		// it.
		llContent.removeAllViews();
		// Inflated without a parent, so the root's layout_ attributes are not applied; addView
		// then gives it the frame's default layout parameters.
		View v = mLayoutInflater.inflate(resID, null);
		llContent.addView(v);
	}

	/**
	 * Writes into the bar's tvBaseTitle rather than the window title; calls with a String argument
	 * select this overload over Activity.setTitle(CharSequence).
	 */
	public void setTitle(String title) {
		tvBaseTitle.setText(title);
	}

}
