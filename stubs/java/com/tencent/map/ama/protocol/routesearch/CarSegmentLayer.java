// Stand-in for a JCE struct of Tencent's map protocol (not served): a named road stretch over several segments.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CarSegmentLayer extends JceStruct {
	public String name = "";
	public String exitName = "";
	public int roadLength = 0;
	public int segmentStart = 0;
	public int segmentEnd = 0;

	@Override
	public void writeTo(JceOutputStream os) {
		if (name != null) {
			os.write(name, 0);
		}
		if (exitName != null) {
			os.write(exitName, 1);
		}
		os.write(roadLength, 2);
		os.write(segmentStart, 3);
		os.write(segmentEnd, 4);
	}

	@Override
	public void readFrom(JceInputStream is) {
		name = is.read(name, 0, false);
		exitName = is.read(exitName, 1, false);
		roadLength = is.read(roadLength, 2, false);
		segmentStart = is.read(segmentStart, 3, false);
		segmentEnd = is.read(segmentEnd, 4, false);
	}
}
