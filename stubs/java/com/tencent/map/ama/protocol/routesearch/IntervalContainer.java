// Stand-in for a JCE struct of Tencent's map protocol (not served): the lines that can ride one interval.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class IntervalContainer extends JceStruct {
	public ArrayList<Interval> vIntervals = null;

	static final ArrayList<Interval> cache_vIntervals = new ArrayList<Interval>();
	static {
		cache_vIntervals.add(new Interval());
	}

	@Override
	public void writeTo(JceOutputStream os) {
		if (vIntervals != null) {
			os.write(vIntervals, 0);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readFrom(JceInputStream is) {
		vIntervals = (ArrayList<Interval>) is.read(cache_vIntervals, 0, false);
	}
}
