/*
 * Holds the Context passed to its constructor and does nothing else.
 */
package com.belrero.yxw.util;

import android.content.Context;

/**
 * notice manager
 */
public class NoticeManagerUtil {
	Context context;

	public NoticeManagerUtil(Context context) {
		this.context=context;
	}

}
