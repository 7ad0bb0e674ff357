// Stand-in for a JCE struct of Tencent's map protocol (not served): a route end in a reply.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.common.Point;

public final class SimplePOIResultInfo extends JceStruct {
	public String query = "";
	public String uid = "";
	public Point point = null;

	static final Point cache_point = new Point();

	@Override
	public void writeTo(JceOutputStream os) {
		if (query != null) {
			os.write(query, 0);
		}
		if (uid != null) {
			os.write(uid, 1);
		}
		if (point != null) {
			os.write(point, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		query = is.read(query, 0, false);
		uid = is.read(uid, 1, false);
		point = (Point) is.read(cache_point, 2, false);
	}
}
