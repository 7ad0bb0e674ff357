// Stand-in for a JCE struct of Tencent's map protocol (not served): the envelope of every request and reply: version, command, result code and the encoded body.
package com.tencent.map.ama.protocol.sosomap;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Package extends JceStruct {
	public int version = 0;
	public String cmd = "";
	public int result = 0;
	public byte[] body = null;

	@Override
	public void writeTo(JceOutputStream os) {
		os.write(version, 0);
		if (cmd != null) {
			os.write(cmd, 1);
		}
		os.write(result, 2);
		if (body != null) {
			os.write(body, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		version = is.read(version, 0, false);
		cmd = is.read(cmd, 1, false);
		result = is.read(result, 2, false);
		body = is.read(body, 3, false);
	}
}
