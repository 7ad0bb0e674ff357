/*
 * Logs in to the video service on a worker thread, using the stored credentials and this device's
 * Wi-Fi MAC address, then reports the outcome to the caller's Handler as one of two empty message
 * codes. On success the returned server info and the address are saved to shared configuration
 * before the success message is sent, so the handler can rely on them.
 */
package com.belrero.yxw.fragment.video;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.hikvision.vmsnetsdk.LineInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;

import video.data.Config;
import video.data.TempData;

public class VideoLogIn {
	
	public static final int VIDEOLON_IN_SUCCEED = 555;
	public static final int VIDEOLON_IN_ERREO = 444;
	
	public static void VideoLogIn(final Context context,final Handler han) {
		final LineInfo lineInfo = new LineInfo();
		final ServInfo servInfo = new ServInfo();
		lineInfo.lineID = 4;
		lineInfo.lineName = "203.0.113.10";
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean ret = false;
				String mac = getMac(context);
				ret  = VMSNetSDK.getInstance().login(VideoAdmin.getAddressIp().trim(), VideoAdmin.getUsername().trim(), VideoAdmin.getPasswd().trim(), lineInfo.lineID, mac, servInfo);
				if (ret) {
					TempData.getIns().setLoginData(servInfo);
					Config.getIns().setServerAddr(VideoAdmin.getAddressIp());
					han.sendEmptyMessage(VIDEOLON_IN_SUCCEED);
				}else {
					han.sendEmptyMessage(VIDEOLON_IN_ERREO);
				}
			}
			
		}).start();
	}
	
	protected static String getMac(Context context){
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        String mac=wm.getConnectionInfo().getMacAddress();
        if(mac==null) mac=""; // 获取不到
        return mac;
    }
}
