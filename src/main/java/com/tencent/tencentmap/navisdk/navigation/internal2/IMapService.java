/*
 * Contract for a search backend: run a typed search that returns a SearchResult, and a cancel
 * call.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public abstract interface IMapService {
	public abstract SearchResult search(int type, SearchParam searchParam);
	public abstract void cancel();
}
