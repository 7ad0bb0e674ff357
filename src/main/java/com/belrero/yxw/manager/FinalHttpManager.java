/*
 * Static helper that issues an asynchronous GET through FinalHttp; a null callback means no
 * request is made.
 */
package com.belrero.yxw.manager;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttpManager {
	public static void FinalHttpForGet(String url, AjaxCallBack<String> callback) {
		if (callback != null) {
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.get(url, callback);
			finalHttp.configTimeout(30000);
		}
	}
}
