// Stand-in for the video platform SDK (a device platform, not rebuilt): a network line to the platform.
package com.hikvision.vmsnetsdk;

public class LineInfo {
	public int lineID;
	public String lineName;
}
