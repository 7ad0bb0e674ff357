/*
 * Touch detector contract: consumes MotionEvents, reports whether scaling is underway, and
 * notifies an OnGestureListener.
 */
package com.belrero.yxw.imageutil;

import android.view.MotionEvent;

public abstract interface GestureDetector
{
  public abstract boolean isScaling();

  public abstract boolean onTouchEvent(MotionEvent paramMotionEvent);

  public abstract void setOnGestureListener(OnGestureListener paramOnGestureListener);
}
