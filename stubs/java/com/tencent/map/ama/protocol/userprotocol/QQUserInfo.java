// Stand-in for a JCE struct of Tencent's map protocol (not served): the user a QQ sign-in returns.
package com.tencent.map.ama.protocol.userprotocol;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QQUserInfo extends JceStruct {
	public String sUser_id = "";
	public String sUin = "";
	public String sNick = "";
	public String sFace = "";
	public int iEmployee_tag = 0;

	public String getSUser_id() {
		return sUser_id;
	}

	public String getSUin() {
		return sUin;
	}

	public String getSNick() {
		return sNick;
	}

	public String getSFace() {
		return sFace;
	}

	public int getIEmployee_tag() {
		return iEmployee_tag;
	}

	@Override
	public void writeTo(JceOutputStream os) {
		if (sUser_id != null) {
			os.write(sUser_id, 0);
		}
		if (sUin != null) {
			os.write(sUin, 1);
		}
		if (sNick != null) {
			os.write(sNick, 2);
		}
		if (sFace != null) {
			os.write(sFace, 3);
		}
		os.write(iEmployee_tag, 4);
	}

	@Override
	public void readFrom(JceInputStream is) {
		sUser_id = is.read(sUser_id, 0, false);
		sUin = is.read(sUin, 1, false);
		sNick = is.read(sNick, 2, false);
		sFace = is.read(sFace, 3, false);
		iEmployee_tag = is.read(iEmployee_tag, 4, false);
	}
}
