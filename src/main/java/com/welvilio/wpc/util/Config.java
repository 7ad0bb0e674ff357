/*
 * Holds constant base URLs for the app's server.
 */
package com.welvilio.wpc.util;

/**
 * APP server config.
 * */
public class Config {
    public static final String SERVER_URL = "http://bus.server.example/WPCServer/mobile/";
    /**
     * Same as SERVER_URL without its trailing "mobile/" segment.
     */
    public static final String CHECK_NET_URL = "http://bus.server.example/WPCServer/";
}
