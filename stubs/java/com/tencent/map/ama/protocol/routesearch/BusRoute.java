// Stand-in for a JCE struct of Tencent's map protocol (not served): a bus route: intervals and the transfers between them.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class BusRoute extends JceStruct {
	public ArrayList<IntervalContainer> vIntervalContainers = null;
	public ArrayList<Tran> trans = null;

	static final ArrayList<IntervalContainer> cache_vIntervalContainers = new ArrayList<IntervalContainer>();
	static {
		cache_vIntervalContainers.add(new IntervalContainer());
	}
	static final ArrayList<Tran> cache_trans = new ArrayList<Tran>();
	static {
		cache_trans.add(new Tran());
	}

	@Override
	public void writeTo(JceOutputStream os) {
		if (vIntervalContainers != null) {
			os.write(vIntervalContainers, 0);
		}
		if (trans != null) {
			os.write(trans, 1);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readFrom(JceInputStream is) {
		vIntervalContainers = (ArrayList<IntervalContainer>) is.read(cache_vIntervalContainers, 0, false);
		trans = (ArrayList<Tran>) is.read(cache_trans, 1, false);
	}
}
