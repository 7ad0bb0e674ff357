// Stand-in for Tencent's JCE runtime (not served): field comparison for generated structs.
package com.qq.taf.jce;

public final class JceUtil {

	public static boolean equals(int a, int b) {
		return a == b;
	}

	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
