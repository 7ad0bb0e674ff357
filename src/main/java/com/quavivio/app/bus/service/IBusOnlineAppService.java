/*
 * Asynchronous request API: each method takes the caller's hash code as the reply address, returns
 * a message id at once, and delivers the result later through ServiceCallback.
 */
package com.quavivio.app.bus.service;

public interface IBusOnlineAppService {
	
	public int busTrack(final int hashCode, final String ids, String sublineId, String stationId, final String mapType);
	
	public int busLineChange(final int hashCode, String currentSublineId, String stationId, double lng, double lat, final String mapType);
	
	public int getIBusLines(final int hashCode);
	
	public int getIBusLineNames(final int hashCode);
	
	public int getBusLinesByName(final int hashCode, final String lineName);
	
	public int getBusLinesByID(final int hashCode, final String lineId, final boolean isibus);
}
