package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Strings and Storables in the stored route format. A string is its UTF-8 bytes after their count
 * (a short, or an int for long strings), and null is the count -1. A Storable is a boolean saying
 * whether one follows, then its own fields.
 */
public class FileOperateUtil {
	public static String readShortString(DataInputStream in) throws IOException {
		return readBytes(in, in.readShort());
	}

	public static String readLongString(DataInputStream in) throws IOException {
		return readBytes(in, in.readInt());
	}

	private static String readBytes(DataInputStream in, int count) throws IOException {
		if (count < 0) {
			return null;
		}
		byte[] bytes = new byte[count];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public static void writeShortString(DataOutputStream out, String s) throws IOException {
		byte[] bytes = s == null ? null : s.getBytes(StandardCharsets.UTF_8);
		out.writeShort(bytes == null ? -1 : bytes.length);
		if (bytes != null) {
			out.write(bytes);
		}
	}

	public static void writeLongString(DataOutputStream out, String s) throws IOException {
		byte[] bytes = s == null ? null : s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes == null ? -1 : bytes.length);
		if (bytes != null) {
			out.write(bytes);
		}
	}

	/** Fills and returns the given object, or returns null when null was stored. */
	public static Storable fromStream(DataInputStream in, Storable s) throws Exception {
		if (!in.readBoolean()) {
			return null;
		}
		s.fromStream(in);
		return s;
	}

	public static void toStream(DataOutputStream out, Storable s) throws Exception {
		out.writeBoolean(s != null);
		if (s != null) {
			s.toStream(out);
		}
	}
}
