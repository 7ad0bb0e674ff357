/*
 * Builds the authentication block sent with service calls: operator code, password, a timestamp
 * and an uppercase MD5 signature. The signature is computed over code, password, timestamp and
 * key, in that order. Both the three-argument constructor and getInstance fix the timestamp and
 * signature together at creation. The no-argument constructor leaves every field null.
 */
package com.zenrivia.carservice.common.webservice.model;

import android.annotation.SuppressLint;

import com.zenrivia.carservice.common.webservice.Config;
import com.zenrivia.framework.webservice.model.BaseModel;
import com.zenrivia.framework.webservice.util.MD5Util;

import java.util.Date;

public class PubAuth extends BaseModel {

	protected String opCode;
	protected String opPass;
	protected String timeStamp;
	protected String signature;
	
	public PubAuth() {
	}

	/**
	 * opKey goes into the signature only and is never stored on the object.
	 */
	public PubAuth(String opCode, String opPass, String opKey) {
		this.opCode = opCode;
		this.opPass = opPass;
		// The timestamp is taken once and reused in the signature, so the two always agree.
		this.timeStamp = Config.date_format.format(new Date());
		// Parts are joined with no separator, and a null part becomes the text "null".
		this.signature = MD5Util.MD5(
				this.opCode + this.opPass + this.timeStamp + opKey)
				.toUpperCase();
	}
	
	@SuppressLint("DefaultLocale")
	public static PubAuth getInstance() {
		PubAuth auth = new PubAuth();
		auth.opCode = Config.op_code;
		auth.opPass = Config.op_pass;
		auth.timeStamp = Config.date_format.format(new Date());
		auth.signature = MD5Util.MD5(
				auth.opCode + auth.opPass + auth.timeStamp + Config.op_key)
				.toUpperCase();
		return auth;
	}
	
	public String getOpCode() {
		return opCode;
	}

	public String getOpPass() {
		return opPass;
	}

	public String getSignature() {
		return signature;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

}
