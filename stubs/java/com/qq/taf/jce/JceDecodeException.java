// Stand-in for Tencent's JCE runtime (not served): bad or incomplete JCE data.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {

	public JceDecodeException(String message) {
		super(message);
	}
}
