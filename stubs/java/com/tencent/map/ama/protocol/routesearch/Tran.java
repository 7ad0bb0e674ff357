// Stand-in for a JCE struct of Tencent's map protocol (not served): a transfer: where to get on and off, and the walk.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Tran extends JceStruct {
	public GetOnOff geton = null;
	public GetOnOff getoff = null;
	public int internal = 0;
	public Walk walk = null;

	static final GetOnOff cache_geton = new GetOnOff();
	static final GetOnOff cache_getoff = new GetOnOff();
	static final Walk cache_walk = new Walk();

	@Override
	public void writeTo(JceOutputStream os) {
		if (geton != null) {
			os.write(geton, 0);
		}
		if (getoff != null) {
			os.write(getoff, 1);
		}
		os.write(internal, 2);
		if (walk != null) {
			os.write(walk, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		geton = (GetOnOff) is.read(cache_geton, 0, false);
		getoff = (GetOnOff) is.read(cache_getoff, 1, false);
		internal = is.read(internal, 2, false);
		walk = (Walk) is.read(cache_walk, 3, false);
	}
}
