/*
 * Declares native lookups; BusinessProduct gets each request URL from getUrl4Index, passing the
 * operation index and the debug flag.
 */
package com.dratavik.pwsdk.util;

public class LogicUtil {
	
	public native static String getUrl4Index(int index,
			boolean isDebugMode);

	public native static String getCode4User();
	
	public native static String getCode4Index(Object parameterObject, int index);

}
