// Stand-in for a JCE struct of Tencent's map protocol (not served): a walk between rides.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class Walk extends JceStruct {
	public ArrayList<Integer> above = null;
	public ArrayList<Integer> under = null;
	public int direction = 0;
	public int distance = 0;
	public int exitdist = 0;
	public int time = 0;
	public String segment = "";
	public String walkroute = "";
	public ArrayList<WalkTip> vTips = null;

	static final ArrayList<Integer> cache_above = new ArrayList<Integer>();
	static {
		cache_above.add(0);
	}
	static final ArrayList<Integer> cache_under = new ArrayList<Integer>();
	static {
		cache_under.add(0);
	}
	static final ArrayList<WalkTip> cache_vTips = new ArrayList<WalkTip>();
	static {
		cache_vTips.add(new WalkTip());
	}

	@Override
	public void writeTo(JceOutputStream os) {
		if (above != null) {
			os.write(above, 0);
		}
		if (under != null) {
			os.write(under, 1);
		}
		os.write(direction, 2);
		os.write(distance, 3);
		os.write(exitdist, 4);
		os.write(time, 5);
		if (segment != null) {
			os.write(segment, 6);
		}
		if (walkroute != null) {
			os.write(walkroute, 7);
		}
		if (vTips != null) {
			os.write(vTips, 8);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readFrom(JceInputStream is) {
		above = (ArrayList<Integer>) is.read(cache_above, 0, false);
		under = (ArrayList<Integer>) is.read(cache_under, 1, false);
		direction = is.read(direction, 2, false);
		distance = is.read(distance, 3, false);
		exitdist = is.read(exitdist, 4, false);
		time = is.read(time, 5, false);
		segment = is.read(segment, 6, false);
		walkroute = is.read(walkroute, 7, false);
		vTips = (ArrayList<WalkTip>) is.read(cache_vTips, 8, false);
	}
}
