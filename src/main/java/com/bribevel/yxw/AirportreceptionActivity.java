package com.bribevel.yxw;

import com.belrero.yxw.AirportTabAcivity;

/**
 * 机场指引 (the home grid): the airport tab host, which opens on its airport map.
 */
public class AirportreceptionActivity extends AirportTabAcivity {
}
