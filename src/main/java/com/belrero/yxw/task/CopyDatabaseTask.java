package com.belrero.yxw.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import cn.telvalix.lxy.util.LogUtil;

import com.belrero.yxw.R;
import com.belrero.yxw.common.Constants;
import com.belrero.yxw.manager.XbusDatabaseManager;
import com.belrero.yxw.util.FileUtil;
import com.belrero.yxw.util.SharedTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Puts the bus database in place before a home builds its tabs: the bundled copy on first start,
 * or the one BusDbUpdateNotice downloaded when IsUpdateDB says so. Then it calls the host's
 * public init() on the UI thread (by name, as both homes have one).
 */
public class CopyDatabaseTask extends AsyncTask<Void, Void, Void> {
	private final Activity activity;

	public CopyDatabaseTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String target = activity.getDatabasePath(XbusDatabaseManager.DATABASE_SYSTEM).getPath();
		File update = new File(Environment.getExternalStorageDirectory(), XbusDatabaseManager.DATABASE_SYSTEM);
		try {
			// copyToFile clears IsUpdateDB.
			if (SharedTools.getValue(Constants.IsUpdateDB, false) && update.exists()) {
				FileUtil.copyToFile(new FileInputStream(update), target);
			} else if (!new File(target).exists()) {
				FileUtil.copyToFile(activity.getResources().openRawResource(R.raw.database), target);
			}
		} catch (IOException e) {
			LogUtil.e(e.getMessage());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			activity.getClass().getMethod("init").invoke(activity);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(activity.getClass().getName() + ".init()", e);
		}
	}
}
