/*
 * Checks a remote version service and offers a download when a newer version exists. check starts
 * an AsyncTask in which the fetch and JSON parse run in the background. The result is handled on
 * the UI thread: an optional progress dialog is closed, the server version is compared with
 * nowVer, and a confirm dialog opens the download link in a browser.
 */
package com.belrero.yxw.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.ObjectUtil;
import com.belrero.yxw.webservice.FetchAppVersionWS;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdate {
	private Context mContext;
	private int nowVer=0;
	/**
	 * isShowLoading controls the progress dialog, and isonclik1 decides whether an up-to-date
	 * result is announced with a toast.
	 */
	private boolean isShowLoading=false;
	private boolean isonclik1=false;
	private boolean isonclik2=false;
	public CheckUpdate(Context mContext,int nowVer,boolean isShowLoading,boolean onclik1,boolean onclik2){
		this.mContext=mContext;
		this.nowVer=nowVer;
		this.isShowLoading=isShowLoading;
		this.isonclik1=onclik1;
		this.isonclik2=onclik2;
	}
	public void check(){
		checkUpdateAsyncTask asyncTask = new checkUpdateAsyncTask();
		asyncTask.execute("");
	}
	private class checkUpdateAsyncTask extends AsyncTask<String, Integer, JSONObject> {
		
		@Override
		protected void onPreExecute() {
			if(isShowLoading){
				DialogHelper.showProgressDialog(mContext, "正在检查更新...");
			}
			super.onPreExecute();
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {
			FetchAppVersionWS service = new FetchAppVersionWS();
			JSONObject object = null;
			try {
				 // A response that is not valid JSON leaves object null, so the lookups in
				 // onPostExecute throw and end in the catch there without any message.
				 object = new JSONObject(service.fetchAndroidAppVersion());
			} catch (JSONException e) {
			}
			return object;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if(isShowLoading){
					DialogHelper.closeProgressDialog();
				}
				final String urlString=result.getJSONObject("data").getString("downloadlink");
				double serverVer=ObjectUtil.Convert2Double(result.getJSONObject("data").getString("version"));
				// The int nowVer is compared with the server version as a double: 3 against 3.1
				// offers the update, while 3 against 3.0 does not.
				if(nowVer<serverVer){
					//提示更新
					DialogHelper.showComfrimDialog(mContext, "提示", "检查到新版本，是否下载？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							if(urlString.equals("")){
								DialogHelper.showTost(mContext, "链接错误");
							}else{
								Intent fIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlString));
								// Prefers that browser component, and lets any app handle the
								// link when it is not installed.
								fIntent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
								try {
									mContext.startActivity(fIntent);
								} catch (ActivityNotFoundException e) {
									fIntent.setComponent(null);
									try {
										mContext.startActivity(fIntent);
									} catch (ActivityNotFoundException e2) {
										DialogHelper.showTost(mContext, "链接错误");
									}
								}
							}
							// The dialog is dismissed in every outcome, including an empty link.
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
				}else{
					if(isonclik1){
						DialogHelper.showTost(mContext, "当前版本已经是最新版本");
					}
				}
			} catch (Exception e) {
				
			}
			super.onPostExecute(result);
		}
	};
}
