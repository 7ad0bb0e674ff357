// Stand-in for a JCE struct of Tencent's map protocol (not served): a QQ sign-in reply.
package com.tencent.map.ama.protocol.userprotocol;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCQQLoginRsp extends JceStruct {
	public int iErrNo = 0;
	public String strKSID = "";
	public String sSession_id = "";
	public String strVerifyId = "";
	public byte[] vA8Key = null;
	public byte[] vVerifyPic = null;
	public QQUserInfo userinfo = null;

	static final QQUserInfo cache_userinfo = new QQUserInfo();

	public String getStrKSID() {
		return strKSID;
	}

	public String getSSession_id() {
		return sSession_id;
	}

	public String getStrVerifyId() {
		return strVerifyId;
	}

	public byte[] getVA8Key() {
		return vA8Key;
	}

	public byte[] getVVerifyPic() {
		return vVerifyPic;
	}

	public QQUserInfo getUserinfo() {
		return userinfo;
	}

	@Override
	public void writeTo(JceOutputStream os) {
		os.write(iErrNo, 0);
		if (strKSID != null) {
			os.write(strKSID, 1);
		}
		if (sSession_id != null) {
			os.write(sSession_id, 2);
		}
		if (strVerifyId != null) {
			os.write(strVerifyId, 3);
		}
		if (vA8Key != null) {
			os.write(vA8Key, 4);
		}
		if (vVerifyPic != null) {
			os.write(vVerifyPic, 5);
		}
		if (userinfo != null) {
			os.write(userinfo, 6);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		iErrNo = is.read(iErrNo, 0, false);
		strKSID = is.read(strKSID, 1, false);
		sSession_id = is.read(sSession_id, 2, false);
		strVerifyId = is.read(strVerifyId, 3, false);
		vA8Key = is.read(vA8Key, 4, false);
		vVerifyPic = is.read(vVerifyPic, 5, false);
		userinfo = (QQUserInfo) is.read(cache_userinfo, 6, false);
	}
}
