// Stand-in for a JCE struct of Tencent's map protocol (not served): a QQ sign-in request.
package com.tencent.map.ama.protocol.userprotocol;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSQQLoginReq extends JceStruct {
	public String strAppId = "";
	public String strPackageName = "";
	public String strVersion = "";
	public String strVerifyKey = "";
	public String strMD5 = "";
	public String strQq = "";
	public byte[] vPwdMd5 = null;
	public byte[] vVkey = null;
	public int iMode = 0;
	public int iKeyType = 0;

	public void setStrQq(String strQq) {
		this.strQq = strQq;
	}

	public void setVPwdMd5(byte[] vPwdMd5) {
		this.vPwdMd5 = vPwdMd5;
	}

	public void setVVkey(byte[] vVkey) {
		this.vVkey = vVkey;
	}

	public void setIMode(int iMode) {
		this.iMode = iMode;
	}

	public void setIKeyType(int iKeyType) {
		this.iKeyType = iKeyType;
	}

	@Override
	public void writeTo(JceOutputStream os) {
		if (strAppId != null) {
			os.write(strAppId, 0);
		}
		if (strPackageName != null) {
			os.write(strPackageName, 1);
		}
		if (strVersion != null) {
			os.write(strVersion, 2);
		}
		if (strVerifyKey != null) {
			os.write(strVerifyKey, 3);
		}
		if (strMD5 != null) {
			os.write(strMD5, 4);
		}
		if (strQq != null) {
			os.write(strQq, 5);
		}
		if (vPwdMd5 != null) {
			os.write(vPwdMd5, 6);
		}
		if (vVkey != null) {
			os.write(vVkey, 7);
		}
		os.write(iMode, 8);
		os.write(iKeyType, 9);
	}

	@Override
	public void readFrom(JceInputStream is) {
		strAppId = is.read(strAppId, 0, false);
		strPackageName = is.read(strPackageName, 1, false);
		strVersion = is.read(strVersion, 2, false);
		strVerifyKey = is.read(strVerifyKey, 3, false);
		strMD5 = is.read(strMD5, 4, false);
		strQq = is.read(strQq, 5, false);
		vPwdMd5 = is.read(vPwdMd5, 6, false);
		vVkey = is.read(vVkey, 7, false);
		iMode = is.read(iMode, 8, false);
		iKeyType = is.read(iKeyType, 9, false);
	}
}
