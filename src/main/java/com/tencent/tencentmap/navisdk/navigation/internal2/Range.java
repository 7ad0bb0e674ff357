package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A span of point indexes in Route.points, start and end included.
 */
public class Range implements Storable {
	public int start;
	public int end;

	public Range() {
	}

	public Range(int start, int end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public void fromStream(DataInputStream in) throws Exception {
		start = in.readInt();
		end = in.readInt();
	}

	@Override
	public void toStream(DataOutputStream out) throws Exception {
		out.writeInt(start);
		out.writeInt(end);
	}
}
