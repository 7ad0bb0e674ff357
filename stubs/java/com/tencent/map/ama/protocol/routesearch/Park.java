// Stand-in for a JCE struct of Tencent's map protocol (not served): a car park on a segment.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.common.Point;

public final class Park extends JceStruct {
	public String name = "";
	public Point point = null;

	static final Point cache_point = new Point();

	@Override
	public void writeTo(JceOutputStream os) {
		if (name != null) {
			os.write(name, 0);
		}
		if (point != null) {
			os.write(point, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		name = is.read(name, 0, false);
		point = (Point) is.read(cache_point, 1, false);
	}
}
