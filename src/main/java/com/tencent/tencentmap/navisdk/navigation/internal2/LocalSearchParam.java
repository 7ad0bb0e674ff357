/*
 * Adds to SearchParam a method that returns the request as a byte array.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public interface LocalSearchParam extends SearchParam {
    public byte[] getLocalRequest();
}
