// Stand-in for the video platform's RTSP library (a device library, not rebuilt): its start-up call.
package com.hik.mcrsdk.rtsp;

public class RtspClient {

	public static void initLib() {
	}
}
