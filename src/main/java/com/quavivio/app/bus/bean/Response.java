/*
 * Holds a generic reply: error code, message, success flag and an untyped payload.
 */
package com.quavivio.app.bus.bean;

import java.io.Serializable;

public class Response implements Serializable {
	public int errcode;
	public String msg = "";
	public boolean success = false;
	public Object data;
}
