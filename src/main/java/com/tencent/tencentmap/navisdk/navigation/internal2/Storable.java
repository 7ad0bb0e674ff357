/*
 * Contract for objects that write their fields to a data stream and read them back in the same
 * order.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract interface Storable
{
  public abstract void fromStream(DataInputStream in)
    throws Exception;

  public abstract void toStream(DataOutputStream out)
    throws Exception;
}
