// Stand-in for the video platform SDK (a device platform, not rebuilt): a control centre in the resource tree.
package com.hikvision.vmsnetsdk;

public class ControlUnitInfo {
	public int controlUnitID;
	public String name;
}
