/*
 * Holds one process-wide admin flag in a public static field, readable directly or through
 * accessors.
 */
package com.belrero.yxw.fragment;

public class Administer {

	public static boolean isAdmin=false;

	public static boolean isAdmin() {
		return isAdmin;
	}

	public static void setAdmin(boolean isAdmin) {
		Administer.isAdmin = isAdmin;
	}
}
