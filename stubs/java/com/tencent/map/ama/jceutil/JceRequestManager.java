// Stand-in for the Tencent map SDK's JCE request helper (not served): wraps requests in a Package and
// unwraps replies. The QQ sign-in service it would send to is not to be had, so doSyncSendJce refuses.
package com.tencent.map.ama.jceutil;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.sosomap.Package;

public class JceRequestManager {
	/** No sign-in server answers here. */
	public static final int ERROR_NO_SERVICE = -1;

	private static final JceRequestManager instance = new JceRequestManager();
	private static JceAssist assist;

	public static JceRequestManager getInstance() {
		return instance;
	}

	public void init(JceAssist jceAssist) {
		assist = jceAssist;
	}

	public static JceAssist getJceAssist() {
		return assist;
	}

	public static String getAPPVersion() {
		return assist == null ? null : assist.getVersionName();
	}

	public static Package encodePackage(int version, String cmd, JceStruct request) {
		Package pkg = new Package();
		pkg.version = version;
		pkg.cmd = cmd;
		pkg.body = request.toByteArray("UTF-8");
		return pkg;
	}

	/** Null when the bytes are no package. */
	public static Package getPackage(byte[] data, String encoding) {
		try {
			JceInputStream is = new JceInputStream(data);
			is.setServerEncoding(encoding);
			Package pkg = new Package();
			pkg.readFrom(is);
			return pkg;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 0 when the reply was read into response, else the package's result code (or -1). */
	public static int readResponse(Package pkg, JceStruct response, String encoding) {
		if (pkg == null || pkg.body == null) {
			return -1;
		}
		if (pkg.result != 0) {
			return pkg.result;
		}
		try {
			JceInputStream is = new JceInputStream(pkg.body);
			is.setServerEncoding(encoding);
			response.readFrom(is);
			return 0;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	public static int doSyncSendJce(String cmd, int version, JceStruct request, JceStruct response, String qq) {
		return ERROR_NO_SERVICE;
	}
}
