// Stand-in for a JCE struct of Tencent's map protocol (not served): one car route: points (first absolute, then deltas), segments, layers, traffic.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class CarRoute extends JceStruct {
	public String coors = "";
	public String routeid = "";
	public int distance = 0;
	public int time = 0;
	public int traffic_overview = 0;
	public ArrayList<String> vKeyroads = null;
	public ArrayList<CarSegmentLayer> vSeglayers = null;
	public ArrayList<CarRouteSegment> vSegs = null;
	public ArrayList<Traffic> vTrafs = null;
	public EndPointInfo startInfo = null;
	public EndPointInfo endInfo = null;

	static final ArrayList<String> cache_vKeyroads = new ArrayList<String>();
	static {
		cache_vKeyroads.add("");
	}
	static final ArrayList<CarSegmentLayer> cache_vSeglayers = new ArrayList<CarSegmentLayer>();
	static {
		cache_vSeglayers.add(new CarSegmentLayer());
	}
	static final ArrayList<CarRouteSegment> cache_vSegs = new ArrayList<CarRouteSegment>();
	static {
		cache_vSegs.add(new CarRouteSegment());
	}
	static final ArrayList<Traffic> cache_vTrafs = new ArrayList<Traffic>();
	static {
		cache_vTrafs.add(new Traffic());
	}
	static final EndPointInfo cache_startInfo = new EndPointInfo();
	static final EndPointInfo cache_endInfo = new EndPointInfo();

	@Override
	public void writeTo(JceOutputStream os) {
		if (coors != null) {
			os.write(coors, 0);
		}
		if (routeid != null) {
			os.write(routeid, 1);
		}
		os.write(distance, 2);
		os.write(time, 3);
		os.write(traffic_overview, 4);
		if (vKeyroads != null) {
			os.write(vKeyroads, 5);
		}
		if (vSeglayers != null) {
			os.write(vSeglayers, 6);
		}
		if (vSegs != null) {
			os.write(vSegs, 7);
		}
		if (vTrafs != null) {
			os.write(vTrafs, 8);
		}
		if (startInfo != null) {
			os.write(startInfo, 9);
		}
		if (endInfo != null) {
			os.write(endInfo, 10);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readFrom(JceInputStream is) {
		coors = is.read(coors, 0, false);
		routeid = is.read(routeid, 1, false);
		distance = is.read(distance, 2, false);
		time = is.read(time, 3, false);
		traffic_overview = is.read(traffic_overview, 4, false);
		vKeyroads = (ArrayList<String>) is.read(cache_vKeyroads, 5, false);
		vSeglayers = (ArrayList<CarSegmentLayer>) is.read(cache_vSeglayers, 6, false);
		vSegs = (ArrayList<CarRouteSegment>) is.read(cache_vSegs, 7, false);
		vTrafs = (ArrayList<Traffic>) is.read(cache_vTrafs, 8, false);
		startInfo = (EndPointInfo) is.read(cache_startInfo, 9, false);
		endInfo = (EndPointInfo) is.read(cache_endInfo, 10, false);
	}
}
