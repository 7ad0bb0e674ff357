package com.belrero.yxw.manager;

import android.content.Context;

import com.belrero.yxw.util.DialogHelper;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Callbacks of a FinalHttp request made from a screen: the shared progress dialog shows while the
 * request runs and closes when its answer or its failure arrives.
 */
public class AjaxCallBackFinal extends AjaxCallBack<String> {
	private final Context context;

	public AjaxCallBackFinal(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
		DialogHelper.showProgressDialog(context, "正在加载...");
	}

	@Override
	public void onSuccess(String t) {
		DialogHelper.closeProgressDialog();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		DialogHelper.closeProgressDialog();
	}
}
