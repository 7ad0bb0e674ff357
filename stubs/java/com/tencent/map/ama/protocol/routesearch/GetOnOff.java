// Stand-in for a JCE struct of Tencent's map protocol (not served): a stop to get on or off at, with its exit.
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetOnOff extends JceStruct {
	public String name = "";
	public ExitInfo exit = null;

	static final ExitInfo cache_exit = new ExitInfo();

	@Override
	public void writeTo(JceOutputStream os) {
		if (name != null) {
			os.write(name, 0);
		}
		if (exit != null) {
			os.write(exit, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		name = is.read(name, 0, false);
		exit = (ExitInfo) is.read(cache_exit, 1, false);
	}
}
