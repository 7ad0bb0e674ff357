// Stand-in for a JCE struct of Tencent's map protocol (not served): one taxi fare rule.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Fee extends JceStruct {
	public String name = "";
	public String time = "";
	public String unit_fee = "";
	public String start_fee = "";
	public int fee = 0;

	@Override
	public void writeTo(JceOutputStream os) {
		if (name != null) {
			os.write(name, 0);
		}
		if (time != null) {
			os.write(time, 1);
		}
		if (unit_fee != null) {
			os.write(unit_fee, 2);
		}
		if (start_fee != null) {
			os.write(start_fee, 3);
		}
		os.write(fee, 4);
	}

	@Override
	public void readFrom(JceInputStream is) {
		name = is.read(name, 0, false);
		time = is.read(time, 1, false);
		unit_fee = is.read(unit_fee, 2, false);
		start_fee = is.read(start_fee, 3, false);
		fee = is.read(fee, 4, false);
	}
}
