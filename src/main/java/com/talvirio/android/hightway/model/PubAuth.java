package com.talvirio.android.hightway.model;

import org.ksoap2.serialization.SoapObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The caller's credentials the speedway service takes as its first argument: operator code and
 * pass, a time stamp and their MD5 signature (placeholders: the service here does not check them).
 */
public class PubAuth {
	private static final String OP_CODE = "YOUR_OP_CODE";
	private static final String OP_PASS = "YOUR_OP_PASS";
	private static final String OP_KEY = "YOUR_OP_KEY";

	public static SoapObject getModel() {
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
		String signature;
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest((OP_CODE + OP_PASS + time + OP_KEY).getBytes("UTF-8"));
			signature = String.format("%032X", new BigInteger(1, md5));
		} catch (Exception e) {
			signature = "";
		}
		return new SoapObject("", "pubAuth").addProperty("opCode", OP_CODE).addProperty("opPass", OP_PASS)
				.addProperty("timeStamp", time).addProperty("signature", signature);
	}
}
