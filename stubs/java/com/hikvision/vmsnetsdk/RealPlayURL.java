// Stand-in for the video platform SDK (a device platform, not rebuilt): the stream addresses of a camera, main (url1) and sub (url2).
package com.hikvision.vmsnetsdk;

public class RealPlayURL {
	public String url1;
	public String url2;
}
