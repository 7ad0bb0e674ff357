/*
 * Single no-argument callback signalling that data is ready to be set.
 */
package com.belrero.yxw.manager;

public interface FinalDataCallBack {
	public void setData();
}
