/*
 * One leg of a driving route: fees, key places, parking, road name, direction and, in newer data,
 * traffic lights and guide boards, stored after the RouteSegment fields. fromStreamV1 reads the
 * oldest layout and sets isV1. fromStream tells the version-100 layout from older data by the int
 * after distance. toStream always writes version 100. setFeeType keeps feeInfo in step with
 * feeType, and equals compares the stored scalar fields plus key places and parkings.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class CarRouteSegment extends RouteSegment{

	private static final int VERSION = 100;
	public int distance;
	public int feeType;
	/**素材中的收费信息*/
	public String feeInfo;
	/**素材中的出口方向信息*/
	public String exitAction;
	public String entranceAction;
	public static final int FEE_TYPE_ALL = 1;
	public static final int FEE_TYPE_FREE = 0;
	public static final int FEE_TYPE_PARTTIAL = 2;
	public static final String ACTION_TURN_LEFT = "左转";
	public static final String ACTION_TURN_LEFTBACK = "左后转";
	public static final String ACTION_TURN_BACK = "左转调头";
	public static final String ACTION_TURN_RIGHT = "右转";
	public static final String ACTION_TURN_RIGHTBACK = "右后转";
	public static final String ACTION_NEAR_LEFT = "靠左";
	public static final String ACTION_NEAR_RIGHT = "靠右";
	public static final String ACTION_START = "起点";
	public static final String ACTION_END = "终点";
	public static final String ACTION_TURN_METALEFT = "偏左转";
	public static final String ACTION_TURN_METARIGHT = "偏右转";
	public static final String ACTION_ENTER_ROUND = "进入环岛";
	public static final String ACTION_DRIVE_STRAIGHT = "直行";

	// 自驾专属的关键点
	public ArrayList<KeyPlace> keyPlaces;

	// 自驾专属的停车点
	public ArrayList<KeyPlace> parkings;
	public String accessorialInfo = "";	
	
	public String roadName = "";
	public String direction="";
	//trafficlight & guideboard
	public ArrayList<KeyPlace> lights;
	public ArrayList<KeyPlace> guideBoards;
	//**是否为v1的数据, 此字段表示的是客户端中内存中的数据, 不用进行持久化和判重*/
	public boolean isV1 = false;
	
	/**
	 * Fee fields start as free with empty text, so the exit action compared in equals is non-null
	 * before any stream is read.
	 */
	public CarRouteSegment(){
		this.feeType = 0;
		this.feeInfo = "";
		this.exitAction = "";
	}
	
	/**
	 * Reads the oldest layout, which ends after the parking list. The caller must choose this
	 * method, because fromStream would go on to read three more strings that this data does not
	 * have.
	 */
	public void fromStreamV1(DataInputStream in) throws Exception {
		isV1 = true;
		super.fromStream(in);
		distance = in.readInt();
		feeType = in.readInt();
		feeInfo = FileOperateUtil.readShortString(in);
		exitAction = FileOperateUtil.readShortString(in);
		int kSize = in.readInt();
		if(kSize>0){
			keyPlaces = new ArrayList<KeyPlace>(kSize);
			for(int i = 0; i < kSize; i++){
				KeyPlace p = new KeyPlace();
				p.fromStream(in);
				keyPlaces.add(p);
			}
		}
		
		int pSize = in.readInt();
		if(pSize > 0){
			parkings = new ArrayList<KeyPlace>(pSize);
			for(int i = 0; i < pSize; i++){
				KeyPlace p = new KeyPlace();
				p.fromStream(in);
				parkings.add(p);
			}
		}
	}
	
	@Override
	public void fromStream(DataInputStream in) throws Exception{
		super.fromStream(in);
		distance = in.readInt();
		int version = 0;
		this.feeType = in.readInt(); //通过第一个值的大小判断是否为1.0版本
		// Fee types are 0 to 2, so a value of 100 or more is the version marker and the real fee
		// type follows. For example, 100 then 1 gives version 100 and FEE_TYPE_ALL, while a lone 2
		// leaves version 0 and the partial fee type.
		if(feeType >= VERSION){
			version = feeType;
			this.feeType = in.readInt();
		}
		
		feeInfo = FileOperateUtil.readShortString(in);
		exitAction = FileOperateUtil.readShortString(in);
		
		int kSize = in.readInt();
		if(kSize>0){
			keyPlaces = new ArrayList<KeyPlace>(kSize);
			for(int i = 0; i < kSize; i++){
				KeyPlace p = new KeyPlace();
				p.fromStream(in);
				keyPlaces.add(p);
			}
		}
		
		int pSize = in.readInt();
		if(pSize > 0){
			parkings = new ArrayList<KeyPlace>(pSize);
			for(int i = 0; i < pSize; i++){
				KeyPlace p = new KeyPlace();
				p.fromStream(in);
				parkings.add(p);
			}
		}
		
		roadName = FileOperateUtil.readShortString(in);
		direction = FileOperateUtil.readShortString(in);
		accessorialInfo = FileOperateUtil.readShortString(in);
		
		// Lights and guide boards exist only in version 100 data; older data leaves both lists
		// null.
		if (version == VERSION) {
			int size = in.readInt();
			if (size > 0) {
				lights = new ArrayList<KeyPlace>(size);
				for (int i = 0; i< size; i++) {
					KeyPlace ss = new KeyPlace();
					ss.fromStream(in);
					lights.add(ss);
				}
			}
			size = in.readInt();
			if (size > 0) {
				guideBoards = new ArrayList<KeyPlace>(size);
				for (int i = 0; i< size; i++) {
					KeyPlace kp = new KeyPlace();
					kp.fromStream(in);
					guideBoards.add(kp);
				}
			}
		}
	} 
	
	@Override
	public void toStream(DataOutputStream out) throws Exception{
		super.toStream(out);
		out.writeInt(distance);
		// The version marker goes between distance and fee type, which is where fromStream looks
		// for it.
		out.writeInt(VERSION);
		out.writeInt(feeType);
		FileOperateUtil.writeShortString(out, feeInfo);
		FileOperateUtil.writeShortString(out, exitAction);
		
		int size = keyPlaces == null ? 0 : keyPlaces.size();
		out.writeInt(size);
		for(int i = 0; i < size; i++){
			keyPlaces.get(i).toStream(out);
		}
		size = parkings == null ? 0 : parkings.size();
		out.writeInt(size);
		for(int i = 0; i < size; i++){
			parkings.get(i).toStream(out);
		}
		
		FileOperateUtil.writeShortString(out, roadName);
		FileOperateUtil.writeShortString(out, direction);
		FileOperateUtil.writeShortString(out, accessorialInfo);
		
			
			// Lights and guide boards are always written, matching the version 100 marker above.
			// Null lists become count zero and read back as null.
			size = lights == null ? 0 : lights.size();
			out.writeInt(size);
			for (int i = 0; i < size; i++) {
				lights.get(i).toStream(out);
			}
			size = guideBoards == null ? 0 : guideBoards.size();
			out.writeInt(size);
			for (int i = 0; i < size; i++) {
				guideBoards.get(i).toStream(out);
			}
		
		
		
	}
	

	
	@Override
	public boolean equals(Object o) {
		if(o==null || !(o instanceof CarRouteSegment)){
			return super.equals(o);
		}
		CarRouteSegment rs = (CarRouteSegment)o;
		// feeInfo, entranceAction, lights, guide boards and isV1 take no part in equality.
		boolean result = ((rs.feeType == feeType)
						&& (rs.distance == distance)
						&& rs.startNum == startNum
						&& rs.accessorialInfo.equals(accessorialInfo)
						&& rs.exitAction.equals(exitAction)
						&& rs.direction.equals(direction)
						&& rs.roadName.equals(roadName)
						&& rs.info.equals(info)); 
		if (!result) {
			return result;
		}
		// The lists are compared item by item only when both sides have one. If either is null the
		// list is skipped, so a null list and a non-empty one count as equal.
		if(rs.keyPlaces != null && keyPlaces != null){
			if(rs.keyPlaces.size() != keyPlaces.size()){
				return false;
			}
			
			for(int i = 0; i < rs.keyPlaces.size(); i++){
				KeyPlace kp = rs.keyPlaces.get(i);
				KeyPlace kp_this = keyPlaces.get(i);
				result = kp.name.equals(kp_this.name) && kp.equals(kp_this);
				if(!result) return result;
			}
		}
		if(rs.parkings != null && parkings != null){
			if(rs.parkings.size() != parkings.size()){
				return false;
			}
			
			for(int i = 0; i < rs.parkings.size(); i++){
				KeyPlace kp = rs.parkings.get(i);
				KeyPlace kp_this = parkings.get(i);
				result = kp.name.equals(kp_this.name) && kp.equals(kp_this);
				if(!result) return result;
			}
		}
		return result;
	}

	/**
	 * Attached in memory only; neither toStream nor equals uses it.
	 */
	private NavInfo mNavInfo;
	/**
	 * Sets feeInfo to the whole-road or partial-road charge text for FEE_TYPE_ALL and
	 * FEE_TYPE_PARTTIAL, and clears it for any other value.
	 */
	public void setFeeType(int feeType){
		this.feeType = feeType;
		if(feeType == FEE_TYPE_ALL){  //全程收费
			feeInfo = "全路段收费";
		}else if(feeType == FEE_TYPE_PARTTIAL){ //路段收费
			feeInfo = "部分路段收费";
		}else{
			feeInfo = "";
		}
	}

	public void setNavInfo(NavInfo navInfo) {
		mNavInfo = navInfo;
	}

	public NavInfo getNavInfo() {
		return mNavInfo;
	}
}
