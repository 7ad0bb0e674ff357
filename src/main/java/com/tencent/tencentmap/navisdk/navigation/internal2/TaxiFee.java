/*
 * Holds taxi fee details as strings, each defaulting to empty rather than null.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public class TaxiFee
{
  public String fee = "";
  public String name = "";
  public String startFee = "";
  public String time = "";
  public String unitFee = "";
}
