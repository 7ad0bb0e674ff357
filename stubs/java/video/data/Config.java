// Stand-in for the video platform demo's settings (not served): the platform address in use.
package video.data;

public class Config {
	private static final Config ins = new Config();
	private String serverAddr;

	public static Config getIns() {
		return ins;
	}

	public String getServerAddr() {
		return serverAddr;
	}

	public void setServerAddr(String serverAddr) {
		this.serverAddr = serverAddr;
	}
}
