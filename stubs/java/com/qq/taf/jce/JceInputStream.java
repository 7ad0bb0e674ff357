// Stand-in for Tencent's JCE runtime (not served): reads the tagged fields JceOutputStream writes.
// Fields come in rising tag order; a read skips smaller tags and leaves the default when its tag is
// absent (or throws JceDecodeException when the field is required).
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class JceInputStream {
	private final ByteBuffer in;
	private String encoding = "UTF-8";

	public JceInputStream(byte[] data) {
		in = ByteBuffer.wrap(data);
	}

	public int setServerEncoding(String encoding) {
		if (encoding != null && Charset.isSupported(encoding)) {
			this.encoding = encoding;
		}
		return 0;
	}

	private int headType() {
		return (in.get(in.position()) & 0xff) & 15;
	}

	private int headTag() {
		int b = in.get(in.position()) & 0xff;
		return b >> 4 == 15 ? in.get(in.position() + 1) & 0xff : b >> 4;
	}

	private void skipHead() {
		int b = in.get() & 0xff;
		if (b >> 4 == 15) {
			in.get();
		}
	}

	/** Moves past the head of the field with this tag and returns true, or false when the struct has none. */
	private boolean at(int tag, boolean required) {
		while (in.hasRemaining()) {
			int type = headType(), t = headTag();
			if (type == JceOutputStream.STRUCT_END || t > tag) {
				break;
			}
			skipHead();
			if (t == tag) {
				return true;
			}
			skipValue(type);
		}
		if (required) {
			throw new JceDecodeException("required field missing, tag " + tag);
		}
		return false;
	}

	private void skipValue(int type) {
		switch (type) {
		case JceOutputStream.INT:
		case JceOutputStream.DOUBLE:
			in.position(in.position() + 8);
			break;
		case JceOutputStream.FLOAT:
			in.position(in.position() + 4);
			break;
		case JceOutputStream.STRING:
		case JceOutputStream.BYTES:
			in.position(in.position() + in.getInt());
			break;
		case JceOutputStream.STRUCT_BEGIN:
			skipToStructEnd();
			break;
		case JceOutputStream.LIST:
			for (int n = in.getInt(); n > 0; n--) {
				int t = headType();
				skipHead();
				skipValue(t);
			}
			break;
		default:
			throw new JceDecodeException("unknown type " + type);
		}
	}

	private void skipToStructEnd() {
		while (headType() != JceOutputStream.STRUCT_END) {
			int t = headType();
			skipHead();
			skipValue(t);
		}
		skipHead();
	}

	public int read(int def, int tag, boolean required) {
		return (int) read((long) def, tag, required);
	}

	public long read(long def, int tag, boolean required) {
		return at(tag, required) ? in.getLong() : def;
	}

	public float read(float def, int tag, boolean required) {
		return at(tag, required) ? in.getFloat() : def;
	}

	public double read(double def, int tag, boolean required) {
		return at(tag, required) ? in.getDouble() : def;
	}

	public String read(String def, int tag, boolean required) {
		if (!at(tag, required)) {
			return def;
		}
		try {
			return new String(bytes(), encoding);
		} catch (UnsupportedEncodingException e) {
			throw new JceDecodeException(e.toString());
		}
	}

	public byte[] read(byte[] def, int tag, boolean required) {
		return at(tag, required) ? bytes() : def;
	}

	private byte[] bytes() {
		byte[] b = new byte[in.getInt()];
		in.get(b);
		return b;
	}

	/** A new struct of the prototype's class, read from the field. */
	public JceStruct read(JceStruct proto, int tag, boolean required) {
		return at(tag, required) ? struct(proto) : null;
	}

	private JceStruct struct(JceStruct proto) {
		try {
			JceStruct s = proto.getClass().getDeclaredConstructor().newInstance();
			s.readFrom(this);
			skipToStructEnd();
			return s;
		} catch (ReflectiveOperationException e) {
			throw new JceDecodeException(e.toString());
		}
	}

	/** A value like the prototype: a boxed number, String, byte[], JceStruct, or a list of values like its first element. */
	public Object read(Object proto, int tag, boolean required) {
		if (proto instanceof JceStruct) {
			return read((JceStruct) proto, tag, required);
		}
		if (!at(tag, required)) {
			return null;
		}
		return value(proto);
	}

	private Object value(Object proto) {
		if (proto instanceof Integer) {
			return (int) in.getLong();
		} else if (proto instanceof Long) {
			return in.getLong();
		} else if (proto instanceof Float) {
			return in.getFloat();
		} else if (proto instanceof Double) {
			return in.getDouble();
		} else if (proto instanceof String) {
			try {
				return new String(bytes(), encoding);
			} catch (UnsupportedEncodingException e) {
				throw new JceDecodeException(e.toString());
			}
		} else if (proto instanceof byte[]) {
			return bytes();
		} else if (proto instanceof JceStruct) {
			return struct((JceStruct) proto);
		} else if (proto instanceof List) {
			Object element = ((List<?>) proto).get(0);
			int n = in.getInt();
			List<Object> list = new ArrayList<Object>(n);
			for (int i = 0; i < n; i++) {
				skipHead();
				list.add(value(element));
			}
			return list;
		}
		throw new JceDecodeException("cannot read like " + proto);
	}
}
