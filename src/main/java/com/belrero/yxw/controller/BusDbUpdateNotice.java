/*
 * Checks the saved bus database version against the server and, when they differ, downloads a new
 * database file in the background without asking. init sends the saved version through
 * HttpManager.updateDB, and UpdateDB.onSuccess stores the reply's version and url in fields. If
 * the reply's version differs, onSuccess calls downBusDB. The download callback reads that same
 * version field and saves it through SharedTools, together with the IsUpdateDB flag.
 */
package com.belrero.yxw.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.SharedTools;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

public class BusDbUpdateNotice extends BaseController{
	private HttpManager httpManager = new HttpManager(activity);
	String version;
	String url;
	private String dbVersion;
	public BusDbUpdateNotice(Context content) {
		super(content);
	}

	@Override
	public void init() {
		searchDBUrl();
	}

	private void searchDBUrl(){
		// Uses the same "dbVersion" key that the download callback writes, so after a successful
		// download the next check compares against the new version.
		dbVersion = SharedTools.getValue("dbVersion", "xbusdbV1.91");
		httpManager.updateDB(dbVersion, 1, "jtzs", new UpdateDB());
	}

	public void downBusDB(String url) {
		// The target file always has this fixed name at the root of external storage.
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
					// version is only set by an UpdateDB reply, so a direct downBusDB call before
					// any reply saves nothing.
					if (version != null) {
						SharedTools.setValue("dbVersion", version);
						SharedTools.setValue("IsUpdateDB", true);
						// The log text says the new database takes effect after a restart.
						Log.i("更新", "更新成功,重启生效");
					}
				}
			}
		});
	}
	
	private class UpdateDB implements DataListener<List<Map<String, String>>>{

		@Override
		public void onSuccess(List<Map<String, String>> list) {
			// Only the first entry of the reply is read, so the reply must hold at least one map.
			Map<String, String> map = list.get(0);
			version = map.get("version");
			url = map.get("url");
			
			// This is a plain string inequality, not an ordering: saved "xbusdbV1.91" against any
			// other value, older or newer, starts a download.
			if(!dbVersion.equals(version)){
				downBusDB(url);
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo,
				String strMsg) {
			
		}
		
	}

}
