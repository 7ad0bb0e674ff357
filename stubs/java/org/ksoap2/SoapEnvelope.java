// Replacement for ksoap2's SoapEnvelope (ksoap2 is not served): the SOAP 1.1 envelope's body going out and coming in.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request element (a SoapObject) and the reply's body element, as the transport read it. */
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
