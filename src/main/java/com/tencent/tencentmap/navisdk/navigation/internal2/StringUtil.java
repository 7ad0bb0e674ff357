package com.tencent.tencentmap.navisdk.navigation.internal2;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
