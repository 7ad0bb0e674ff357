// Stand-in for a JCE struct of Tencent's map protocol (not served): the taxi fare for a route.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class Taxi extends JceStruct {
	public int dist = 0;
	public int fee = 0;
	public String night_time = "";
	public ArrayList<Fee> fees = null;

	static final ArrayList<Fee> cache_fees = new ArrayList<Fee>();
	static {
		cache_fees.add(new Fee());
	}

	@Override
	public void writeTo(JceOutputStream os) {
		os.write(dist, 0);
		os.write(fee, 1);
		if (night_time != null) {
			os.write(night_time, 2);
		}
		if (fees != null) {
			os.write(fees, 3);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readFrom(JceInputStream is) {
		dist = is.read(dist, 0, false);
		fee = is.read(fee, 1, false);
		night_time = is.read(night_time, 2, false);
		fees = (ArrayList<Fee>) is.read(cache_fees, 3, false);
	}
}
