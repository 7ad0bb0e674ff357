/*
 * Holds the bit widths of Java primitive types and a 255 mask that keeps only the low byte of a
 * value.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public abstract interface SerializeConst
{
  public static final int BIT_FILITER = 255;
  public static final int BYTE_BIT_LEN = 8;
  public static final int CHAR_BIT_LEN = 16;
  public static final int INT_BIT_LEN = 32;
  public static final int LONG_BIT_LEN = 64;
  public static final int SHORT_BIT_LEN = 16;
}
