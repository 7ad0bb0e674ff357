/*
 * A type/description pair that equals another Sort when either the desc values or the stype values
 * match.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public class Sort
{
  public String desc;
  public String stype;

  public Sort()
  {
  }

  public Sort(String type, String desc)
  {
    this.stype = type;
    this.desc = desc;
  }

  @Override
  public boolean equals(Object o)
  {
    if ((o instanceof Sort))
    {
      // For example, Sort("a","X") equals Sort("b","X") through desc; null fields never match.
      if ((this.desc != null) && (this.desc.equals(((Sort)o).desc)))
        return true;
      if ((this.stype != null) && (this.stype.equals(((Sort)o).stype)))
        return true;
    }
    return false;
  }

  @Override
  public String toString()
  {
    return this.desc;
  }
}
