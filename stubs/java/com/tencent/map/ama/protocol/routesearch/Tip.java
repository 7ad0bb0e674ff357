// Stand-in for a JCE struct of Tencent's map protocol (not served): a tip (camera, speed limit, service area) on a segment.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.common.Point;

public final class Tip extends JceStruct {
	public int coor_start = 0;
	public int len = 0;
	public int next_sapa_dist = 0;
	public int speed = 0;
	public int tips_type = 0;
	public int type = 0;
	public String name = "";
	public Point point = null;

	static final Point cache_point = new Point();

	@Override
	public void writeTo(JceOutputStream os) {
		os.write(coor_start, 0);
		os.write(len, 1);
		os.write(next_sapa_dist, 2);
		os.write(speed, 3);
		os.write(tips_type, 4);
		os.write(type, 5);
		if (name != null) {
			os.write(name, 6);
		}
		if (point != null) {
			os.write(point, 7);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		coor_start = is.read(coor_start, 0, false);
		len = is.read(len, 1, false);
		next_sapa_dist = is.read(next_sapa_dist, 2, false);
		speed = is.read(speed, 3, false);
		tips_type = is.read(tips_type, 4, false);
		type = is.read(type, 5, false);
		name = is.read(name, 6, false);
		point = (Point) is.read(cache_point, 7, false);
	}
}
