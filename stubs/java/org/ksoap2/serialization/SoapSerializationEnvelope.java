// Replacement for ksoap2's SoapSerializationEnvelope (ksoap2 is not served): the envelope whose reply is read as SoapObjects.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The reply element's first property (the operation's return), or null. */
	public Object getResponse() {
		SoapObject in = (SoapObject) bodyIn;
		return in == null || in.getPropertyCount() == 0 ? null : in.getProperty(0);
	}
}
