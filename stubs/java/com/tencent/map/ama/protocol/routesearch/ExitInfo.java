// Stand-in for a JCE struct of Tencent's map protocol (not served): a station exit.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ExitInfo extends JceStruct {
	public String uid = "";
	public String name = "";

	@Override
	public void writeTo(JceOutputStream os) {
		if (uid != null) {
			os.write(uid, 0);
		}
		if (name != null) {
			os.write(name, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		uid = is.read(uid, 0, false);
		name = is.read(name, 1, false);
	}
}
