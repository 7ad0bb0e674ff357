package com.quavivio.app.bus.service;

/**
 * What BusOnlineAppService hands its callbacks: the request type (1004 location, 1006 track,
 * 1007 line change, 1009 open lines, 1010 line by id, 1011 lines by name, 1012 line names), the
 * request id in arg1, a failure code in arg2 (-1 no network, -2 the request threw) and the reply.
 */
public class Result {
	public int requestType;
	public int arg1;
	public int arg2;
	public Object obj;
}
