// Stand-in for a JCE struct of Tencent's map protocol (not served): a road near the start.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Bound extends JceStruct {
	public String coors = "";

	@Override
	public void writeTo(JceOutputStream os) {
		if (coors != null) {
			os.write(coors, 0);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		coors = is.read(coors, 0, false);
	}
}
