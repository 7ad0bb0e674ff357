package com.belrero.yxw;

/**
 * 地铁 (the four-tab home's tile): the metro tab host of the home grid.
 */
public class SubwayActivtiy extends SZMetroTabAcivity {
}
