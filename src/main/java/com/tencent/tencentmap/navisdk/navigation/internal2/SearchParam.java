/*
 * Supplies a request's target URL and its payload as raw bytes.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public interface SearchParam
{
  public abstract String getUrl();

  public abstract byte[] toByteArray();
}
