// Stand-in for the video platform demo's player callback (not served): player state codes
// (10001 start failed, 10002 playing, 10003 stopped).
package video.live;

public interface LiveCallBack {

	void onMessageCallback(int message);
}
