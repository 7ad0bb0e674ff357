/*
 * A station exit stored as a Poi with optional bus lines and landmarks. Its stream form holds only
 * uid and name, so lines, landmarks and other Poi fields are lost on a write and read.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public final class Exit extends Poi implements Storable{
	public ArrayList<BriefBusLine> lines;
	public ArrayList<Poi> landmarks;
	public Exit(String uid, String name) {
		this.uid = uid;
		this.name = name;
	}
	public Exit(){}	

	@Override
	public void fromStream(DataInputStream in) throws Exception {
		uid = FileOperateUtil.readShortString(in);
		name = FileOperateUtil.readShortString(in);
		
	}

	@Override
	public void toStream(DataOutputStream out) throws Exception {
		FileOperateUtil.writeShortString(out, uid);
		FileOperateUtil.writeShortString(out, name);
	}
	
}
