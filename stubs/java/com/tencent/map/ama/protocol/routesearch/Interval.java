// Stand-in for a JCE struct of Tencent's map protocol (not served): a ride on one line.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class Interval extends JceStruct {
	public int distance = 0;
	public int station_num = 0;
	public int time = 0;
	public int type = 0;
	public String name = "";
	public String segment = "";
	public String to = "";
	public ArrayList<Station> vStations = null;

	static final ArrayList<Station> cache_vStations = new ArrayList<Station>();
	static {
		cache_vStations.add(new Station());
	}

	@Override
	public void writeTo(JceOutputStream os) {
		os.write(distance, 0);
		os.write(station_num, 1);
		os.write(time, 2);
		os.write(type, 3);
		if (name != null) {
			os.write(name, 4);
		}
		if (segment != null) {
			os.write(segment, 5);
		}
		if (to != null) {
			os.write(to, 6);
		}
		if (vStations != null) {
			os.write(vStations, 7);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readFrom(JceInputStream is) {
		distance = is.read(distance, 0, false);
		station_num = is.read(station_num, 1, false);
		time = is.read(time, 2, false);
		type = is.read(type, 3, false);
		name = is.read(name, 4, false);
		segment = is.read(segment, 5, false);
		to = is.read(to, 6, false);
		vStations = (ArrayList<Station>) is.read(cache_vStations, 7, false);
	}
}
