/*
 * Pairs an integer result code with an untyped result object; both fields are public and mutable.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public class SearchResult
{
  public int resultCode;
  public Object result;

  public SearchResult(int resultCode, Object result)
  {
    this.resultCode = resultCode;
    this.result = result;
  }
}
