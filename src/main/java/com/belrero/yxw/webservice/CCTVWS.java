package com.belrero.yxw.webservice;

/**
 * The camera queries under the name the camera screens use; TrafficImageWS holds them.
 */
public class CCTVWS extends TrafficImageWS {
}
