// Stand-in for Tencent's JCE runtime (not served): a struct that writes and reads its fields by tag.
package com.qq.taf.jce;

public abstract class JceStruct implements java.io.Serializable {

	public abstract void writeTo(JceOutputStream os);

	public abstract void readFrom(JceInputStream is);

	public void display(StringBuilder sb, int level) {
	}

	public void displaySimple(StringBuilder sb, int level) {
	}

	public byte[] toByteArray(String encoding) {
		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding(encoding);
		writeTo(os);
		return os.toByteArray();
	}
}
