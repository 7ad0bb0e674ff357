/*
 * Progress runs serializable() on a worker thread, then hands its result to excute.
 */
package com.belrero.yxw.pre;

import android.os.Message;

import java.io.Serializable;

public interface IProgressCallBack
{
	void excute(Message msg);
	Serializable serializable();
}
