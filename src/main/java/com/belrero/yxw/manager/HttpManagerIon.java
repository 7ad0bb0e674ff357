/*
 * Wraps Ion HTTP requests made on behalf of one Context: a multipart file upload shown in a
 * cancelable progress dialog, plain file downloads, and a GET whose JSON reply is checked and
 * routed to a DataListener. Upload and download calls store their request in the shared future
 * field, so the dialog's cancel listener can abort it. Requests are started with
 * Ion.with(context), so cancelAll can stop them as a group. The status codes are the values passed
 * to DataListener.onFailure.
 */
package com.belrero.yxw.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import cn.telvalix.lxy.util.LogUtil;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.belrero.yxw.listener.DataListener;

import java.io.File;

import org.json.JSONObject;

public class HttpManagerIon {

	public static final String USER_REAL_LINE_VERSION = "userRealLineVersion";
	public static final String USER_DATABASE_VERSION = "userDatabaseVersion";
	
	private final Context context;

	/**
	 * Failure codes for DataListener.onFailure; IonForGet passes only NETWORK_ERROR and NO_INFO.
	 */
	public static final int NETWORK_ERROR = -1;
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_NO_ALIVE_BUS = 1;
	public static final int STATUS_INPUT_STATION_ERROR = 2;
	public static final int STATUS_INFO_INCORRECT = 3;
	public static final int STATUS_NOT_REACHTIME = 4;
	public static final int NO_INFO = 5;

	private final String SIAT_BASE_URL = "http://"
			+ DomainNameManage.API_V2_PATH + "/bus/";
	private final String GET_MIN_REACHTIME = "http://api.transit.example/api/v2/bus/getXbusMinReachtime";
	private final String GET_ALL_REACHTIME = "http://api.transit.example/api/v2/bus/getXbusAllReachtime";
	private final String SJT_BASE_URL = "http://api.transit.example/api/";
	private final String SEARCH_NEARBY_BUS_STATION = "http://api.transit.example/api/v2/route/searchNearByBusStation";
	private final String SEARCH_NEARBY_SERVICE = "http://api.transit.example/api/v2/route/searchNearByService";
	private final String QUERY = "http://api.transit.example/api/v2/poi/Query";
	private final String ROUTE_PLAN_SEARCH = "http://api.transit.example/api/v2/bus/route";
	private final String NEARBY_TERMINALBUILDING = "http://api.transit.example/api/v2/poi/fetchAllAirTerminal";
	/**
	 * Ion reads this as milliseconds, so each request times out after 8 seconds.
	 */
	private final int TIMEOUT = 8000;
	/**
	 * Each upload or download call overwrites this, so it always holds the most recent of those
	 * requests, which the dialog's cancel listener aborts.
	 */
	private Future<File> future;

	public HttpManagerIon(Context context) {
		this.context = context;
	}

	private String toText(int value) {
		return Integer.toString(value);
	}

	private String toText(double value) {
		return Double.toString(value);
	}

	private String toText(long value) {
		return Long.toString(value);
	}

	private String toText(float value) {
		return Float.toString(value);
	}

	private String toText(boolean value) {
		return Boolean.toString(value);
	}

	/**
	 * Cancels the requests Ion has grouped under this context, which covers every request started
	 * here.
	 */
	public void cancelAll() {
		Ion.getDefault(context).cancelAll(context);
	}

	/**
	 * The cast requires the context to be an Activity; if it is embedded in a parent Activity, the
	 * dialog is attached to the parent instead.
	 */
	private ProgressDialog createProgressDialog(String message) {
		Activity activity = (Activity) context;
		if (activity.getParent() != null)
			activity = activity.getParent();
		ProgressDialog progressDialog = new ProgressDialog(activity);
		// Android only accepts window features before the dialog is shown, so this must stay ahead
		// of show().
		progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Runs when the user presses back or touches outside the dialog: it aborts
						// the stored request and clears the reference.
						future.cancel();
						future = null;
					}
				});
		return progressDialog;
	}

	public void upload(String url, File file,
			final FutureCallback<File> callback) {
		// The dialog is shown before the request starts so Ion can drive its bar through
		// progressDialog(dialog).
		final ProgressDialog dialog = createProgressDialog("上传中...");
		dialog.show();
		// Sends the file as the multipart part "audio" and saves the reply body in the cache
		// directory, e.g. "clip.amr" becomes "clip.amr.reply"; the dialog closes on success or
		// error, and the caller receives the exception or the reply file.
		future = Ion.with(context).load(url).setTimeout(TIMEOUT)
				.progressDialog(dialog).setMultipartFile("audio", file)
				.write(new File(context.getCacheDir(), file.getName() + ".reply")).setCallback(new FutureCallback<File>() {
					@Override
					public void onCompleted(Exception e, File result) {
						dialog.cancel();
						if (callback != null) {
							callback.onCompleted(e, result);
						}
					}
				});
	}

	public void download(String url, File file,
			final FutureCallback<File> callback) {
		// Writes the response body straight into the given file without showing any dialog.
		future = Ion.with(context).load(url).setTimeout(TIMEOUT)
				.progressDialog(null).write(file)
				.setCallback(new FutureCallback<File>() {
					@Override
					public void onCompleted(Exception e, File result) {
						if (callback != null) {
							callback.onCompleted(e, result);
						}
					}
				});
	}

	public void downloadDB(String url, File file,
			final FutureCallback<File> callback) {
		future = Ion.with(context).load(url).setTimeout(TIMEOUT)
				.progressDialog(null).write(file)
				.setCallback(new FutureCallback<File>() {
					@Override
					public void onCompleted(Exception e, File result) {
						if (callback != null) {
							callback.onCompleted(e, result);
						}
					}
				});
	}

	/**
	 * Returns null without sending anything when no listener is given. A network error yields
	 * NETWORK_ERROR; a reply like {"status":"OK"} passes the raw string to onSuccess, while any
	 * other status, a missing status or non-JSON text yields NO_INFO.
	 */
	public Future<String> IonForGet(String url, final DataListener<String> callback) {
		if (callback == null)
			return null;
		return Ion.with(context).load(url).setTimeout(TIMEOUT)
				.asString().setCallback(new FutureCallback<String>() {
					@Override
					public void onCompleted(Exception e, String result) {
						if (e != null) {
							LogUtil.e(e.getMessage());
							callback.onFailure(null, NETWORK_ERROR, null);
							return;
						}
						try {
							JSONObject json = new JSONObject(result);
							String status = json.getString("status");
							if ("OK".equals(status)) {
								callback.onSuccess(result);
							}else{
								callback.onFailure(null, NO_INFO, null);
							}
						}catch (Exception e1) {
							LogUtil.e(e1.getMessage());
							callback.onFailure(null, NO_INFO, null);
						}
					}
				});
	}
}
