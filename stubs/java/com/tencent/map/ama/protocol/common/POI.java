// Stand-in for a JCE struct of Tencent's map protocol (not served): a place.
package com.tencent.map.ama.protocol.common;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class POI extends JceStruct {
	public String sUid = "";
	public String sName = "";
	public String sAddr = "";
	public String sPhone = "";
	public float fLatitude = 0f;
	public float fLongitude = 0f;

	public float getFLatitude() {
		return fLatitude;
	}

	public float getFLongitude() {
		return fLongitude;
	}

	@Override
	public void writeTo(JceOutputStream os) {
		if (sUid != null) {
			os.write(sUid, 0);
		}
		if (sName != null) {
			os.write(sName, 1);
		}
		if (sAddr != null) {
			os.write(sAddr, 2);
		}
		if (sPhone != null) {
			os.write(sPhone, 3);
		}
		os.write(fLatitude, 4);
		os.write(fLongitude, 5);
	}

	@Override
	public void readFrom(JceInputStream is) {
		sUid = is.read(sUid, 0, false);
		sName = is.read(sName, 1, false);
		sAddr = is.read(sAddr, 2, false);
		sPhone = is.read(sPhone, 3, false);
		fLatitude = is.read(fLatitude, 4, false);
		fLongitude = is.read(fLongitude, 5, false);
	}
}
