// Stand-in for a JCE struct of Tencent's map protocol (not served): a tip on a walk.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WalkTip extends JceStruct {
	public int coor_start = 0;
	public int coor_num = 0;
	public String type = "";

	@Override
	public void writeTo(JceOutputStream os) {
		os.write(coor_start, 0);
		os.write(coor_num, 1);
		os.write(type, 2);
	}

	@Override
	public void readFrom(JceInputStream is) {
		coor_start = is.read(coor_start, 0, false);
		coor_num = is.read(coor_num, 1, false);
		type = is.read(type, 2, false);
	}
}
