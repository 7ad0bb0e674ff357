/*
 * Pairs a start and a count with a one-letter type code, and serializes single tips or whole lists
 * to data streams. A list is written as a one-byte count followed by each tip, and is read back
 * through the same helpers in the same order.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class Tip
  implements Storable
{
  public static final String TYPE_CROSSWALK = "c";
  public static final String TYPE_OVERPASS = "o";
  public static final String TYPE_UNDERPASS = "u";
  private static final int VERSION = 1;
  public int num;
  public int start;
  public String type;

  public Tip()
  {
  }

  public Tip(int start, int num, String type)
  {
    this.start = start;
    this.num = num;
    this.type = type;
  }

  @Override
  public void fromStream(DataInputStream in)
    throws Exception
  {
    // stored version, not checked
    in.readInt();
    this.start = in.readInt();
    this.num = in.readInt();
    this.type = FileOperateUtil.readShortString(in);
  }

  @Override
  public void toStream(DataOutputStream out)
    throws Exception
  {
    out.writeInt(1);
    out.writeInt(this.start);
    out.writeInt(this.num);
    FileOperateUtil.writeShortString(out, this.type);
  }

  public static ArrayList<Tip> tipsFromStream(DataInputStream in)
    throws Exception
  {
    // readByte is signed, so counts wrap: 200 tips written as byte 0xC8 read back as -56 and yield
    // an empty list, and a count of zero yields null.
    int size = in.readByte();
    if (size == 0)
      return null;
    ArrayList<Tip> tips = new ArrayList<Tip>();
    for (int i = 0; i < size; i++)
      tips.add((Tip)FileOperateUtil.fromStream(in, new Tip()));
    return tips;
  }

  public static void tipsToStream(DataOutputStream out, ArrayList<Tip> tips)
    throws Exception
  {
    // Null and empty lists both write 0, so both read back as null.
    if (tips == null)
    {
      out.writeByte(0);
      return;
    }
    out.writeByte(tips.size());
    int i = 0;
    while (i < tips.size())
    {
      FileOperateUtil.toStream(out, (Storable)tips.get(i));
      i++;
    }
  }
}
