/*
 * Declares the synchronous bus-backend calls, each returning a parsed response bean; the service's
 * worker tasks call the same methods on its API client and wait for the returned bean.
 */
package com.quavivio.app.bus.service;

import com.quavivio.app.bus.bean.BusLineJSONResponse;
import com.quavivio.app.bus.bean.CarListJSONResponse;
import com.quavivio.app.bus.bean.Response;

public interface IBusOnlineAPI {

	CarListJSONResponse busTrack(String ids, String sublineId, String stationId, String mapType);
	
	BusLineJSONResponse busLineChange(String sublineId, String stationId, double lng, double lat, String mapType);
	
	Response getIBusLines(String cityId);
	
	Response getIBusLineNames(String cityId);
	
	Response getBusLinesByName(String cityId, String line, String mapType);
	
	Response getBusLinesByID(String lineId, boolean isibus, String mapType);
}
