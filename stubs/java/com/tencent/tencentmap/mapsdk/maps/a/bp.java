// Stand-in for an internal class of the Tencent vector map SDK (a renderer, not rebuilt): the GL map view,
// of which only its register of icon textures (field s) is used.
package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class bp {
	public final Textures s = new Textures();

	public static class Textures {
		private final Map<String, Integer> names = new HashMap<String, Integer>();

		/** The texture name registered for the icon, or 0. */
		public int a(String iconId) {
			Integer n = names.get(iconId);
			return n == null ? 0 : n;
		}

		public void a(GL10 gl, String iconId, int texName) {
			names.put(iconId, texName);
		}
	}
}
