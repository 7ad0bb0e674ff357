/*
 * Extends Range with a name, a distance and an exit name. These are stored after a version int and
 * the Range fields, and fromStream reads them back in exactly the order toStream writes them.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SegmentLayer extends Range
{
  private static final int VERSION = 0;
  public String exitName;
  public int distance;
  public String name;

  @Override
  public void fromStream(DataInputStream in)
    throws Exception
  {
    // stored version, not checked
    in.readInt();
    super.fromStream(in);
    // The order must mirror toStream (name, distance, exitName), or every later read becomes
    // misaligned.
    this.name = FileOperateUtil.readShortString(in);
    this.distance = in.readInt();
    this.exitName = FileOperateUtil.readShortString(in);
  }

  @Override
  public void toStream(DataOutputStream out)
    throws Exception
  {
    out.writeInt(0);
    super.toStream(out);
    FileOperateUtil.writeShortString(out, this.name);
    out.writeInt(this.distance);
    FileOperateUtil.writeShortString(out, this.exitName);
  }
}
