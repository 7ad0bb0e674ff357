/*
 * Base host constants for the transit backend services. The secondary and tertiary constants hold
 * the same values as the primary API and JTZS hosts, and API_V2_PATH omits the scheme, which
 * HttpManagerIon adds.
 */
package com.belrero.yxw.manager;

public class DomainNameManage {
	public static final String PHP_HOST = "http://php.transit.example";
	
	public static final String JTZS_HOST = "http://jtzs.transit.example";
	public static final String API_HOST = "http://api.transit.example";
	public static final String BUS_HOST = "http://bus.transit.example";
	public static final String CARCOMING_HOST = "http://carcoming.transit.example";
	
	public static final String API_HOST_SECONDARY = "http://api.transit.example";
	public static final String JTZS_HOST_SECONDARY = "http://jtzs.transit.example";
	public static final String API_HOST_TERTIARY = "http://api.transit.example";
	public static final String API_V2_PATH = "api.transit.example/api/v2";
}
