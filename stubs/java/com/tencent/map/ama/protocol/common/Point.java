// Stand-in for a JCE struct of Tencent's map protocol (not served): a point, longitude and latitude in micro-degrees.
package com.tencent.map.ama.protocol.common;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Point extends JceStruct {
	public int longitude = 0;
	public int latitude = 0;

	public Point() {
	}

	public Point(int longitude, int latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	public void writeTo(JceOutputStream os) {
		os.write(longitude, 0);
		os.write(latitude, 1);
	}

	@Override
	public void readFrom(JceInputStream is) {
		longitude = is.read(longitude, 0, false);
		latitude = is.read(latitude, 1, false);
	}
}
