/*
 * Server addresses: SERVER_URL is the base for mobile requests, and CHECK_NET_URL is the address
 * Progress probes before each background load.
 */
package com.belrero.yxw.pre;

/**
 * 系统参数配置
 */
public class Config {

	public static final String SERVER_URL = "http://server.example/WPCServer/mobile/";

	public static final String CHECK_NET_URL = "http://server.example/WPCServer/";
}
