// Stand-in for the video platform SDK (a device platform, not rebuilt): a region in the resource tree.
package com.hikvision.vmsnetsdk;

public class RegionInfo {
	public int regionID;
	public String name;
}
