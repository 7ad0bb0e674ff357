/*
 * Single callback that BaseActivity runs in place of its back action.
 */
package com.belrero.yxw.common;

public interface BaseEvent {
	public void excute();
}
