/*
 * Single-method callback interface that hands a clicked view to a handler.
 */
package com.belrero.yxw.common;

import android.view.View;

public interface BaseOnClickEvent {
	/**
	 * 抽象单击事件方法
	 */
	public abstract void onclick(View view);
}
