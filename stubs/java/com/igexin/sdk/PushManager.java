// Stand-in for the Getui push SDK (a push service, not rebuilt): starting it does nothing here, as no
// push server can reach this machine.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public boolean initialize(Context context) {
		return true;
	}
}
