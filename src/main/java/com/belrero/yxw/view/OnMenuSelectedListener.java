/*
 * Callback that reports which view was selected, its item position and its container view id.
 */
package com.belrero.yxw.view;

import android.view.View;

public interface OnMenuSelectedListener {
	public void onSelected(View view, int itemPosition, int containerViewId);
}
