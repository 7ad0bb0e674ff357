package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

public class ZipUtil {
	/** The data compressed in the zlib format (java.util.zip.Inflater reads it back). */
	public static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}
}
