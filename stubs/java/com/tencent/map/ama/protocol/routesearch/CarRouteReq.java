// Stand-in for a JCE struct of Tencent's map protocol (not served): a car route request.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CarRouteReq extends JceStruct {
	public String city = "";
	public String reason = "";
	public String routeid = "";
	public String angle = "";
	public SimplePOIRequestInfo start = null;
	public SimplePOIRequestInfo dest = null;
	public int cond = 0;
	public int traffic = 0;
	public int nohighway = 0;
	public int notoll = 0;
	public int adsorb_len = 0;
	public int mt = 0;

	static final SimplePOIRequestInfo cache_start = new SimplePOIRequestInfo();
	static final SimplePOIRequestInfo cache_dest = new SimplePOIRequestInfo();

	@Override
	public void writeTo(JceOutputStream os) {
		if (city != null) {
			os.write(city, 0);
		}
		if (reason != null) {
			os.write(reason, 1);
		}
		if (routeid != null) {
			os.write(routeid, 2);
		}
		if (angle != null) {
			os.write(angle, 3);
		}
		if (start != null) {
			os.write(start, 4);
		}
		if (dest != null) {
			os.write(dest, 5);
		}
		os.write(cond, 6);
		os.write(traffic, 7);
		os.write(nohighway, 8);
		os.write(notoll, 9);
		os.write(adsorb_len, 10);
		os.write(mt, 11);
	}

	@Override
	public void readFrom(JceInputStream is) {
		city = is.read(city, 0, false);
		reason = is.read(reason, 1, false);
		routeid = is.read(routeid, 2, false);
		angle = is.read(angle, 3, false);
		start = (SimplePOIRequestInfo) is.read(cache_start, 4, false);
		dest = (SimplePOIRequestInfo) is.read(cache_dest, 5, false);
		cond = is.read(cond, 6, false);
		traffic = is.read(traffic, 7, false);
		nohighway = is.read(nohighway, 8, false);
		notoll = is.read(notoll, 9, false);
		adsorb_len = is.read(adsorb_len, 10, false);
		mt = is.read(mt, 11, false);
	}
}
