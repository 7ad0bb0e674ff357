// Stand-in for the video platform's media SDK (a device library, not rebuilt): its start-up calls.
package com.hik.mcrsdk;

public class MCRSDK {

	public static void init() {
	}

	public static void setPrint(int level, String logPath) {
	}
}
