// Stand-in for the e511map SDK's native coordinate library (not to be had): Wcg shifts a WGS-84
// {lon, lat, h} to the map's grid; the grid here is WGS-84 itself, so the shift is the identity.
package com.e511map.maps;

public class AndroidJni {

	public static void Wcg(double[] in, double[] out) {
		System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
	}
}
