/*
 * Works like PubAuth, but the signed string also ends with five characters cut from the password.
 * The constructor and getInstance both need a password of at least 8 characters.
 */
package com.zenrivia.carservice.common.webservice.model;

import android.annotation.SuppressLint;

import com.zenrivia.carservice.common.webservice.Config;
import com.zenrivia.framework.webservice.model.BaseModel;
import com.zenrivia.framework.webservice.util.MD5Util;

import java.util.Date;

/**
 * 带附加识别码的公共认证接口
 */
public class PubAuthIllegal extends BaseModel {

	protected String opCode;
	protected String opPass;
	protected String timeStamp;
	protected String signature;
	
	public PubAuthIllegal() {
	}

	public PubAuthIllegal(String opCode, String opPass, String opKey) {
		this.opCode = opCode;
		this.opPass = opPass;
		this.timeStamp = Config.date_format.format(new Date());
		// substring(3, 8) takes indexes 3 to 7, so for password "abcdefghij" it gives "defgh". A
		// shorter password throws StringIndexOutOfBoundsException, and a null one throws
		// NullPointerException.
		String illegal = opPass.substring(3, 8);
		// Signed order is code, password, timestamp, key, then the five cut characters.
		this.signature = MD5Util.MD5(
				this.opCode + this.opPass + this.timeStamp + opKey +illegal)
				.toUpperCase();
	}
	
	@SuppressLint("DefaultLocale")
	public static PubAuthIllegal getInstance() {
		PubAuthIllegal auth = new PubAuthIllegal();
		auth.opCode = Config.op_code;
		auth.opPass = Config.op_pass;
		auth.timeStamp = Config.date_format.format(new Date());
		// Same cut, applied to Config.op_pass, so it must also be at least 8 characters long.
		String illegal = auth.getOpPass().substring(3, 8);
		auth.signature = MD5Util.MD5(
				auth.opCode + auth.opPass + auth.timeStamp + Config.op_key +illegal)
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
