// Stand-in for the Tencent map SDK's JCE request helper (not served): what the app tells the request helper.
package com.tencent.map.ama.jceutil;

import android.content.Context;

public interface JceAssist {

	void towerOnLoginEvent();

	void saveLocalAccount(Account account);

	void removeLocalAccount();

	void printLog(String log);

	boolean isDebugHost();

	String getVersionName();

	String getQimei();

	Account getLocalAccount();

	Context getContext();

	String getCityName();

	String getChannel();

	long getAccIp();
}
