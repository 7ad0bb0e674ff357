package com.belrero.yxw.webservice;

/**
 * The bus queries under the name the bus screens use; CallTaxiWS holds them.
 */
public class BusWS extends CallTaxiWS {
}
