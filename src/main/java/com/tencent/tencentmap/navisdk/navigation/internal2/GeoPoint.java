package com.tencent.tencentmap.navisdk.navigation.internal2;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A point in degrees times 1e6, latitude first. A JCE struct, so that PoiNavInfo can carry it.
 */
public class GeoPoint extends JceStruct {
	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint() {
	}

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GeoPoint && ((GeoPoint) o).latitudeE6 == latitudeE6 && ((GeoPoint) o).longitudeE6 == longitudeE6;
	}

	@Override
	public int hashCode() {
		return latitudeE6 * 31 + longitudeE6;
	}

	@Override
	public void writeTo(JceOutputStream os) {
		os.write(latitudeE6, 0);
		os.write(longitudeE6, 1);
	}

	@Override
	public void readFrom(JceInputStream is) {
		latitudeE6 = is.read(latitudeE6, 0, false);
		longitudeE6 = is.read(longitudeE6, 1, false);
	}
}
