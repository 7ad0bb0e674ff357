// Stand-in for a JCE struct of Tencent's map protocol (not served): a car route reply.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class CarRouteRsp extends JceStruct {
	public int iErrNo = 0;
	public Info info = null;
	public Start_roads start_roads = null;
	public ArrayList<CarRoute> vCarRoute = null;

	static final Info cache_info = new Info();
	static final Start_roads cache_start_roads = new Start_roads();
	static final ArrayList<CarRoute> cache_vCarRoute = new ArrayList<CarRoute>();
	static {
		cache_vCarRoute.add(new CarRoute());
	}

	@Override
	public void writeTo(JceOutputStream os) {
		os.write(iErrNo, 0);
		if (info != null) {
			os.write(info, 1);
		}
		if (start_roads != null) {
			os.write(start_roads, 2);
		}
		if (vCarRoute != null) {
			os.write(vCarRoute, 3);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readFrom(JceInputStream is) {
		iErrNo = is.read(iErrNo, 0, false);
		info = (Info) is.read(cache_info, 1, false);
		start_roads = (Start_roads) is.read(cache_start_roads, 2, false);
		vCarRoute = (ArrayList<CarRoute>) is.read(cache_vCarRoute, 3, false);
	}
}
