// Stand-in for the video platform demo's session store (not served): the login and the chosen camera.
package video.data;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ServInfo;

public class TempData {
	private static final TempData ins = new TempData();
	private ServInfo loginData;
	private CameraInfo cameraInfo;

	public static TempData getIns() {
		return ins;
	}

	public ServInfo getLoginData() {
		return loginData;
	}

	public void setLoginData(ServInfo loginData) {
		this.loginData = loginData;
	}

	public CameraInfo getCameraInfo() {
		return cameraInfo;
	}

	public void setCameraInfo(CameraInfo cameraInfo) {
		this.cameraInfo = cameraInfo;
	}
}
