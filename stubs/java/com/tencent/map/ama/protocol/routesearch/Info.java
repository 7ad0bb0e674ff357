// Stand-in for a JCE struct of Tencent's map protocol (not served): what a route reply holds: error, result type, ends, taxi fare.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Info extends JceStruct {
	public int error = 0;
	public int type = 0;
	public SimplePOIResultInfo start = null;
	public SimplePOIResultInfo dest = null;
	public Taxi taxi = null;

	static final SimplePOIResultInfo cache_start = new SimplePOIResultInfo();
	static final SimplePOIResultInfo cache_dest = new SimplePOIResultInfo();
	static final Taxi cache_taxi = new Taxi();

	@Override
	public void writeTo(JceOutputStream os) {
		os.write(error, 0);
		os.write(type, 1);
		if (start != null) {
			os.write(start, 2);
		}
		if (dest != null) {
			os.write(dest, 3);
		}
		if (taxi != null) {
			os.write(taxi, 4);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		error = is.read(error, 0, false);
		type = is.read(type, 1, false);
		start = (SimplePOIResultInfo) is.read(cache_start, 2, false);
		dest = (SimplePOIResultInfo) is.read(cache_dest, 3, false);
		taxi = (Taxi) is.read(cache_taxi, 4, false);
	}
}
