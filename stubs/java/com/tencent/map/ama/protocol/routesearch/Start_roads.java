// Stand-in for a JCE struct of Tencent's map protocol (not served): roads near the start.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class Start_roads extends JceStruct {
	public ArrayList<Bound> vBounds = null;

	static final ArrayList<Bound> cache_vBounds = new ArrayList<Bound>();
	static {
		cache_vBounds.add(new Bound());
	}

	@Override
	public void writeTo(JceOutputStream os) {
		if (vBounds != null) {
			os.write(vBounds, 0);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readFrom(JceInputStream is) {
		vBounds = (ArrayList<Bound>) is.read(cache_vBounds, 0, false);
	}
}
