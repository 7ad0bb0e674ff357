// Stand-in for a JCE struct of Tencent's map protocol (not served): a route end in a request.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.common.Point;

public final class SimplePOIRequestInfo extends JceStruct {
	public Point point = null;

	static final Point cache_point = new Point();

	@Override
	public void writeTo(JceOutputStream os) {
		if (point != null) {
			os.write(point, 0);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		point = (Point) is.read(cache_point, 0, false);
	}
}
