/*
 * Base activity that caches the resources, the inflater, itself as context and the input method
 * manager in onCreate. It hides the soft keyboard whenever a touch starts outside the focused
 * EditText, and gives subclasses short toast helpers, one of which drops the network error string.
 */
package com.belrero.yxw.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.belrero.yxw.R;

public class BaseMapActivity extends Activity {
	protected LayoutInflater layoutInflater;
	protected Resources resources;

	protected Context context;

	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resources = getResources();
		context = this;
		layoutInflater = getLayoutInflater();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the start of a gesture is tested; the event is always passed on to super
		// afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (shouldHideInputMethod(v, ev)) {
				hideInputMethod(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * True only for a focused EditText when the touch lies outside its window rectangle. For
	 * example, a field at (100,200) sized 300x50 spans x 100..400 and y 200..250, so a touch at
	 * (50,220) hides the keyboard. The comparisons are strict, so a touch exactly on an edge
	 * counts as outside.
	 */
	private boolean shouldHideInputMethod(View v, MotionEvent event) {
		boolean flag = false;
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (!(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)) {
				flag = true;
			}
		}
		return flag;
	}

	private void hideInputMethod(IBinder token) {
		// A view that is not attached to a window gives no token, and then nothing is hidden.
		if (token != null) {
			inputMethodManager.hideSoftInputFromWindow(token, 0);
		}
	}

	/*
	 * （非 Javadoc） 显示消息
	 * 
	 * @param text
	 * 
	 * @param duration
	 */
	protected void showText(CharSequence text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	/*
	 * （非 Javadoc） 显示消息
	 * 
	 * @param text
	 */
	protected void showText(CharSequence text) {
		showText(text, Toast.LENGTH_SHORT);
	}

	/*
	 * （非 Javadoc） 显示消息
	 * 
	 * @param resId
	 * 
	 * @param duration
	 */
	protected void showText(int resId, int duration) {
		Toast.makeText(this, resId, duration).show();
	}

	/*
	 * （非 Javadoc） 显示消息
	 * 
	 * @param resId
	 */
	protected void showText(int resId) {
		// This one string resource is skipped without any message; every other id is shown as a
		// short toast.
		if (resId == R.string.your_network_error) {
			return;
		}
		showText(resId, Toast.LENGTH_SHORT);
	}
}
