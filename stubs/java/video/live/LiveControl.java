// Stand-in for the video platform demo's live player (a device stream, not rebuilt): no picture is
// decoded; a stream address makes the state "playing" (2) and is reported as 10002, no address fails
// with 10001, and stop reports 10003 and goes back to idle (0).
package video.live;

import android.view.SurfaceView;

public class LiveControl {
	public static final int LIVE_INIT = 0, LIVE_STREAM = 2;
	public static final int MSG_LIVE_START_FAIL = 10001, MSG_LIVE_START_SUCCESS = 10002, MSG_LIVE_STOP = 10003;

	private LiveCallBack callBack;
	private String url;
	private volatile int state = LIVE_INIT;

	public void setLiveCallBack(LiveCallBack callBack) {
		this.callBack = callBack;
	}

	public void setLiveParams(String url, String userName, String password) {
		this.url = url;
	}

	public int getLiveState() {
		return state;
	}

	public void startLive(SurfaceView surfaceView) {
		if (url == null || url.isEmpty()) {
			notify(MSG_LIVE_START_FAIL);
			return;
		}
		state = LIVE_STREAM;
		notify(MSG_LIVE_START_SUCCESS);
	}

	public void stop() {
		if (state != LIVE_INIT) {
			state = LIVE_INIT;
			notify(MSG_LIVE_STOP);
		}
	}

	private void notify(int message) {
		if (callBack != null) {
			callBack.onMessageCallback(message);
		}
	}
}
