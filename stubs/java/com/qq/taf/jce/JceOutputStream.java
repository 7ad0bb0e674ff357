// Stand-in for Tencent's JCE runtime (not served): writes tagged fields. Its own wire format, which
// JceInputStream reads: a head byte (tag << 4 | type; tag 15 means the tag follows in a byte), then
// the value: INT 8 bytes, FLOAT 4, DOUBLE 8, STRING and BYTES a 4-byte length and the bytes, STRUCT
// its fields up to a STRUCT_END head, LIST a 4-byte count and each element under tag 0.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;

public class JceOutputStream {
	static final int INT = 0, FLOAT = 1, DOUBLE = 2, STRING = 3, BYTES = 4, STRUCT_BEGIN = 5, STRUCT_END = 6, LIST = 7;

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	private String encoding = "UTF-8";

	public int setServerEncoding(String encoding) {
		if (encoding != null && Charset.isSupported(encoding)) {
			this.encoding = encoding;
		}
		return 0;
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}

	private void head(int type, int tag) throws IOException {
		if (tag < 15) {
			out.writeByte(tag << 4 | type);
		} else {
			out.writeByte(15 << 4 | type);
			out.writeByte(tag);
		}
	}

	public void write(long v, int tag) {
		try {
			head(INT, tag);
			out.writeLong(v);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void write(float v, int tag) {
		try {
			head(FLOAT, tag);
			out.writeFloat(v);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void write(double v, int tag) {
		try {
			head(DOUBLE, tag);
			out.writeDouble(v);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void write(String v, int tag) {
		try {
			write(v.getBytes(encoding), tag, STRING);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void write(byte[] v, int tag) {
		try {
			write(v, tag, BYTES);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void write(byte[] v, int tag, int type) throws IOException {
		head(type, tag);
		out.writeInt(v.length);
		out.write(v);
	}

	public void write(JceStruct v, int tag) {
		try {
			head(STRUCT_BEGIN, tag);
			v.writeTo(this);
			head(STRUCT_END, 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void write(Collection<?> v, int tag) {
		try {
			head(LIST, tag);
			out.writeInt(v.size());
			for (Object o : v) {
				write(o, 0);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Any of the supported kinds, by its runtime type. */
	public void write(Object v, int tag) {
		if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
			write(((Number) v).longValue(), tag);
		} else if (v instanceof Boolean) {
			write((Boolean) v ? 1L : 0L, tag);
		} else if (v instanceof Float) {
			write((float) (Float) v, tag);
		} else if (v instanceof Double) {
			write((double) (Double) v, tag);
		} else if (v instanceof String) {
			write((String) v, tag);
		} else if (v instanceof byte[]) {
			write((byte[]) v, tag);
		} else if (v instanceof JceStruct) {
			write((JceStruct) v, tag);
		} else if (v instanceof Collection) {
			write((Collection<?>) v, tag);
		} else {
			throw new IllegalArgumentException("JCE cannot write " + v);
		}
	}
}
