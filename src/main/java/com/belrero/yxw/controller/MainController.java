/*
 * Runs two independent update checks when the main screen starts, after starting the push SDK. The
 * bus database check sends the saved version through HttpManager and, on a differing reply, asks
 * the user before downloading the file and committing the new version to preferences. The app
 * check fetches the latest version info with Volley, compares it with the installed versionCode,
 * and offers to open the download link. init must run first because it sets sp and dbVersion,
 * which the callbacks read. The fields version and url hold the latest database reply for the
 * dialog and download callbacks.
 */
package com.belrero.yxw.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import cn.telvalix.lxy.util.LogUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.igexin.sdk.PushManager;
import com.koushikdutta.async.future.FutureCallback;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.task.CopyDatabaseTask;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.ObjectUtil;
import com.belrero.yxw.webservice.WebServiceBase;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainController extends BaseController {

	public final CopyDatabaseTask copyDatabaseTask = new CopyDatabaseTask(activity);
	HttpManager http = new HttpManager(activity);
	/**
	 * Preference key for the flag committed after a successful database download; it is public, so
	 * other classes can use the same key.
	 */
	public static final String isUpdateDB = "IsUpdateDB";
	private int nowVer = 0;
	String version;
	String url;
	SharedPreferences sp;
	String dbVersion;
	public MainController(Context content) {
		super(content);
	}

	@Override
	public void init() {
		PushManager.getInstance().initialize(activity.getApplicationContext());
		// Mode 0 is Context.MODE_PRIVATE; this store holds dbVersion and the update flag.
		sp = activity.getSharedPreferences("e511", 0);
		dbVersion = sp.getString("dbVersion", "xbusdbV1.91");
		searchDBUrl();
		// The two requests run in parallel, and their replies may arrive in either order.
		getJSONByVolley();
	}

	private void searchDBUrl(){
		http.updateDB(dbVersion, 1, "baidu", new UpdateDB());
	}
	
	private void getJSONByVolley() {
		// A new Volley queue is created on every call, not shared.
		RequestQueue requestQueue = Volley.newRequestQueue(activity);
		String JSONDataUrl = WebServiceBase.FETCHANDROIDVERSION;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, JSONDataUrl, (JSONObject) null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("response=" + response);
						Log.i("volleyJson", "response=" + response);
						// Only a non-null body reaches update, and Volley's error path just prints
						// a message.
						if (response != null) {
							update(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("sorry,Error");
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	public void update(JSONObject result) {
		try {
			PackageManager pm = activity.getPackageManager();
			// The hard-coded package name must match the installed app; otherwise getPackageInfo
			// throws NameNotFoundException, which the catch below absorbs.
			PackageInfo info = pm.getPackageInfo("com.belrero.yxw",
					0);// 以包名为Key
			nowVer = info.versionCode;// 当前版本号
			if (result != null) {

				JSONArray jsonArray = result.getJSONArray("data");
				// opt(0) returns null for an empty array, and the next line then throws into the
				// catch, so no dialog appears.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(0);
				final String urlString = jsonObject.getString("downloadlink");
				// The int versionCode is widened to double for the comparison; for example,
				// installed 12 and server "13" gives 12 < 13.0, so the dialog is shown.
				double serverVer=ObjectUtil.Convert2Double(jsonObject.getString("version"));
				if (nowVer < serverVer) {
					DialogHelper.showComfrimDialog(activity, "提示", "检查到新版本，是否下载？",
							new OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int which) {
									// An empty link only shows a "链接错误" toast; otherwise the URI
									// is handed to an ACTION_VIEW intent.
									if (urlString.equals(""))
										DialogHelper.showTost(activity, "链接错误");
									else {
										Intent fIntent = new Intent(
												"android.intent.action.VIEW",
												Uri.parse(urlString));
										activity.startActivity(fIntent);
									}
									// The dialog is dismissed on both paths of the positive
									// button.
									dialogInterface.dismiss();
								}
							}, new OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int which) {
									dialogInterface.dismiss();

								}

							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.toString());
		}
	}

	public void downBusDB(String url) {
		String localBusdbStr = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "xbusdb.db";
		File file = new File(localBusdbStr);
		HttpManager http = new HttpManager(activity);
		Log.i("更新", "更新开始");
		
		http.download(url, file, new FutureCallback<File>() {

			@Override
			@SuppressLint("CommitPrefEdits")
			public void onCompleted(Exception e, File result) {
				if (e != null) {
					Log.i("更新", "更新失败" + e.toString());
					if (e instanceof CancellationException) {
					}
				} else {
					// sp comes from init, so this callback depends on init having run before the
					// download finishes.
					Editor editor = sp.edit();
					if (version != null) {
						editor.putString("dbVersion", version);
						editor.putBoolean(isUpdateDB, true);
						// commit writes synchronously, and the version and flag are saved together
						// only when a reply version exists.
						editor.commit();
						Log.i("更新", "更新成功,重启生效");
					}
				}
			}
		});
	}
	
	private class UpdateDB implements DataListener<List<Map<String, String>>>{

		@Override
		public void onSuccess(List<Map<String, String>> list) {
			Map<String, String> map = list.get(0);
			version = map.get("version");
			url = map.get("url");
			
			// Any differing version only opens a confirmation dialog; the download starts solely
			// on the positive button, and the negative button does nothing.
			if(!dbVersion.equals(version)){
				DialogHelper.showComfrimDialog(activity, "温馨提示", "亲,发现最新公交数据库,还等什么?点击确定更新", new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// url is read from the field at click time, so it reflects the latest
						// reply.
						downBusDB(url);
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo,
				String strMsg) {
			
		}
		
	}
}
