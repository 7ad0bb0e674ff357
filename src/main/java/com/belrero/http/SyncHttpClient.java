package com.belrero.http;

/**
 * The same blocking client as com.belrero.net's, under this package's name.
 */
public class SyncHttpClient extends com.belrero.net.SyncHttpClient {
}
