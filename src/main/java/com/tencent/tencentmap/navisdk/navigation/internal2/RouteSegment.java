package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A stretch of a route: startNum is the index of its first point in Route.points, info its text.
 * Subclasses store their own fields after these.
 */
public class RouteSegment implements Storable {
	public int startNum;
	public String info = "";

	public int getStartNum() {
		return startNum;
	}

	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	@Override
	public void fromStream(DataInputStream in) throws Exception {
		startNum = in.readInt();
		info = FileOperateUtil.readShortString(in);
	}

	@Override
	public void toStream(DataOutputStream out) throws Exception {
		out.writeInt(startNum);
		FileOperateUtil.writeShortString(out, info);
	}
}
