// Stand-in for a JCE struct of Tencent's map protocol (not served): the way into or out of a route end.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class EndPointInfo extends JceStruct {
	public String dir = "";
	public int distance = 0;

	@Override
	public void writeTo(JceOutputStream os) {
		if (dir != null) {
			os.write(dir, 0);
		}
		os.write(distance, 1);
	}

	@Override
	public void readFrom(JceInputStream is) {
		dir = is.read(dir, 0, false);
		distance = is.read(distance, 1, false);
	}
}
