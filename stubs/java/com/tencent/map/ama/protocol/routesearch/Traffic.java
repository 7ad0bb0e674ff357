// Stand-in for a JCE struct of Tencent's map protocol (not served): the traffic on a stretch of points.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Traffic extends JceStruct {
	public int color = 0;
	public int from = 0;
	public int to = 0;

	@Override
	public void writeTo(JceOutputStream os) {
		os.write(color, 0);
		os.write(from, 1);
		os.write(to, 2);
	}

	@Override
	public void readFrom(JceInputStream is) {
		color = is.read(color, 0, false);
		from = is.read(from, 1, false);
		to = is.read(to, 2, false);
	}
}
