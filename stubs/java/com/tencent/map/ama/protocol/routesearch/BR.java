// Stand-in for a JCE struct of Tencent's map protocol (not served): a lane board on a segment.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.common.Point;

public final class BR extends JceStruct {
	public String pattern = "";
	public String arrow = "";
	public Point point = null;

	static final Point cache_point = new Point();

	@Override
	public void writeTo(JceOutputStream os) {
		if (pattern != null) {
			os.write(pattern, 0);
		}
		if (arrow != null) {
			os.write(arrow, 1);
		}
		if (point != null) {
			os.write(point, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		pattern = is.read(pattern, 0, false);
		arrow = is.read(arrow, 1, false);
		point = (Point) is.read(cache_point, 2, false);
	}
}
