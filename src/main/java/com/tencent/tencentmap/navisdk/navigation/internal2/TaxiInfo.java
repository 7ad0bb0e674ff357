/*
 * Holds a distance, fee text and a list of TaxiFee entries; the fields start as null or zero.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.util.ArrayList;

public class TaxiInfo
{
  public int distance;
  public String fee;
  public String nightTime;
  public ArrayList<TaxiFee> taxiFees;
}
