// Stand-in for the video platform demo's callback (not served): a reply code and its data.
package video.callbacks;

public interface MsgCallback {

	void onMsg(int type, Object data);
}
