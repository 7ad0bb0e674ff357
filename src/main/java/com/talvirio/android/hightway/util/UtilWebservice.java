package com.talvirio.android.hightway.util;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Calls one operation of the speedway SOAP service.
 */
public class UtilWebservice {

	/**
	 * Sends args as arg0, arg1, ... of the operation and returns its return element (a SoapObject),
	 * or null when the call fails.
	 */
	public static Object getResponse(String namespace, String url, String methodName, Object... args) {
		SoapObject request = new SoapObject(namespace, methodName);
		for (int i = 0; i < args.length; i++) {
			request.addProperty("arg" + i, args[i]);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		try {
			new HttpTransportSE(url).call(namespace + methodName, envelope);
			return envelope.getResponse();
		} catch (Exception e) {
			Log.e("UtilWebservice", methodName + ": " + e);
			return null;
		}
	}
}
