package cn.telvalix.lxy.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started (not bound) background service.
 */
public abstract class BaseService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
