// Stand-in for the video platform SDK (a device platform, not rebuilt): a camera in the resource tree.
package com.hikvision.vmsnetsdk;

import java.util.ArrayList;
import java.util.List;

public class CameraInfo {
	public String cameraID;
	public String name;
	public String deviceID;
	public String acsIP;
	public int acsPort;
	public int cameraType;
	public int cascadeFlag;
	public int channelNo;
	public int collectedFlag;
	public int groupID;
	public boolean isOnline;
	public boolean isPTZControl;
	public List<Integer> recordPos = new ArrayList<Integer>();
	public List<Integer> userCapability = new ArrayList<Integer>();
}
