/*
 * Receiver notified with a JSON string when data changes; BaseDataNotify implements it as a no-op.
 */
package com.belrero.yxw.manager;

public interface IDataNotify {
	public void notifyDataChange(String json);
}
