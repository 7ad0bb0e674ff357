package com.quavivio.app.bus.bean;

import java.io.Serializable;

/**
 * A searched line name and how often its board was opened.
 */
public class BusLineHistory implements Serializable {
	public String lineName;
	public int searchCount;
}
