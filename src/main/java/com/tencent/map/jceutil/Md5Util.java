package com.tencent.map.jceutil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	/** The MD5 digest of the text's UTF-8 bytes. */
	public static byte[] md5Bytes(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The digest as 32 lower-case hex digits. */
	public static String md5String(String text) {
		StringBuilder hex = new StringBuilder();
		for (byte b : md5Bytes(text)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
