/*
 * Turns camera records from the Hikvision VMS SDK into beans for a video list, giving each one the
 * upper-case first letter of the pinyin of its name. setCameraInfo is called on one bean: it
 * returns the new beans and keeps the raw CameraInfo objects in that bean's own list, which
 * getCameraInfo reads back later.
 */
package com.belrero.yxw.fragment.entity;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.belrero.yxw.util.CharacterParser;

import java.util.ArrayList;
import java.util.List;

public class VideoListBean {
	 
	private String acsIP;
	private int acsPort;
	private String cameraID;	//12223,
	private int cameraType;	//0,
	private int cascadeFlag;	//0,
	private int channelNo;	//0,
	private int collectedFlag;	//0,
	private String deviceID;	//11111,
	private int groupID;	//0,
	private boolean isOnline;	//true,
	private boolean isPTZControl;	//true,
	private String name;	//1 - GigE,
	private List<Integer> recordPos;	//[],
	private List<Integer> userCapability;	//[],
	private char Firs;
	/**
	 * Null until setCameraInfo has finished on this instance; the beans it returns keep this field
	 * null.
	 */
	List<CameraInfo> list;
	public char getFirstLetter() {
		return Firs;
	}
	/**
	 * Every element must be a CameraInfo, or the cast throws ClassCastException. Each name must be
	 * non-null and non-empty, and its pinyin must be non-empty, or substring or charAt throws. For
	 * example, an input of 3 cameras gives 3 beans and a stored list of 3 cameras in the same
	 * order; an empty input gives an empty result and an empty stored list.
	 */
	public List<VideoListBean> setCameraInfo(List<Object> list) {
		int size=list.size();
		List<VideoListBean> video=new ArrayList<VideoListBean>();
		// Filled in step with video, so index i in both lists refers to the same camera.
		List<CameraInfo> li=new ArrayList<CameraInfo>();
		for(int i=0;i<size;i++){
			VideoListBean v=new VideoListBean();
			CameraInfo c=(CameraInfo) list.get(i);
			li.add(c);
			v.acsIP=c.acsIP;
			v.acsPort=c.acsPort;
			v.cameraID=c.cameraID;
			v.cameraType=c.cameraType;
			v.cascadeFlag=c.cascadeFlag;
			v.channelNo=c.channelNo;
			v.collectedFlag=c.collectedFlag;
			v.deviceID=c.deviceID;
			v.groupID=c.groupID;
			v.isOnline=c.isOnline;
			v.isPTZControl=c.isPTZControl;
			v.name=c.name;
			// Plain reference assignment: the bean and the CameraInfo share these two list
			// objects.
			v.recordPos=c.recordPos;
			v.userCapability=c.userCapability;
			// 首字母拼音转大写
			String pinyin=CharacterParser.getInstance().getPinYinSpelling(c.name.substring(0, 1));
			// A lowercase letter becomes uppercase; digits, spaces and uppercase letters stay as
			// they are.
			v.setFirstLetter(Character.toUpperCase(pinyin.charAt(0)));
			video.add(v);
		}
		
		// Assigned only after the loop, so an exception midway leaves any earlier list in place.
		this.list=li;
		return video;
	}
	public void setFirstLetter(char Firs){
		this.Firs=Firs;
	}
	
	/**
	 * Returns the list stored by the most recent setCameraInfo call on this instance, or null if
	 * it has not run.
	 */
	public List<CameraInfo> getCameraInfo() {
		return  this.list;
	}
	
	
	
	
	
	public String getAcsIP() {
		return acsIP;
	}
	public void setAcsIP(String acsIP) {
		this.acsIP = acsIP;
	}
	public int getAcsPort() {
		return acsPort;
	}
	public void setAcsPort(int acsPort) {
		this.acsPort = acsPort;
	}
	public String getCameraID() {
		return cameraID;
	}
	public void setCameraID(String cameraID) {
		this.cameraID = cameraID;
	}
	public int getCameraType() {
		return cameraType;
	}
	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}
	public int getCascadeFlag() {
		return cascadeFlag;
	}
	public void setCascadeFlag(int cascadeFlag) {
		this.cascadeFlag = cascadeFlag;
	}
	public int getChannelNo() {
		return channelNo;
	}
	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}
	public int getCollectedFlag() {
		return collectedFlag;
	}
	public void setCollectedFlag(int collectedFlag) {
		this.collectedFlag = collectedFlag;
	}
	public String getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public int getGroupID() {
		return groupID;
	}
	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}
	public boolean isOnline() {
		return isOnline;
	}
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
	public boolean isPTZControl() {
		return isPTZControl;
	}
	public void setPTZControl(boolean isPTZControl) {
		this.isPTZControl = isPTZControl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<Integer> getRecordPos() {
		return recordPos;
	}
	public void setRecordPos(List<Integer> recordPos) {
		this.recordPos = recordPos;
	}
	public List<Integer> getUserCapability() {
		return userCapability;
	}
	public void setUserCapability(List<Integer> userCapability) {
		this.userCapability = userCapability;
	}
	/**
	 * Includes Firs but leaves out the stored CameraInfo list.
	 */
	@Override
	public String toString() {
		return "VideoListBean [acsIP=" + acsIP + ", acsPort=" + acsPort
				+ ", cameraID=" + cameraID + ", cameraType=" + cameraType
				+ ", cascadeFlag=" + cascadeFlag + ", channelNo=" + channelNo
				+ ", collectedFlag=" + collectedFlag + ", deviceID=" + deviceID
				+ ", groupID=" + groupID + ", isOnline=" + isOnline
				+ ", isPTZControl=" + isPTZControl + ", name=" + name
				+ ", recordPos=" + recordPos + ", userCapability="
				+ userCapability + ", Firs=" + Firs + "]";
	}
	
	
	    
}
