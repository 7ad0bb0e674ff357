// Replacement for ksoap2's HttpTransportSE (ksoap2 is not served): posts the envelope's request as SOAP 1.1
// XML over HttpURLConnection (so the JVM proxy setting applies) and reads the reply's body into SoapObjects.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
	private final String url;
	private final int timeout = 20000;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><v:Envelope xmlns:v=\"" + SoapEnvelope.ENV + "\"><v:Body>");
		write(body, (SoapObject) envelope.bodyOut, true);
		byte[] out = body.append("</v:Body></v:Envelope>").toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", soapAction);
		try (OutputStream os = conn.getOutputStream()) {
			os.write(out);
		}
		int code = conn.getResponseCode();
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		Element reply;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			reply = f.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("unreadable SOAP reply (HTTP " + code + ")", e);
		} finally {
			conn.disconnect();
		}
		Element first = child(child(reply));
		if (first == null || "Fault".equals(first.getLocalName())) {
			throw new IOException("SOAP fault (HTTP " + code + ")");
		}
		envelope.bodyIn = read(first);
	}

	private static void write(StringBuilder sb, SoapObject o, boolean top) {
		sb.append(top ? "<n:" + o.getName() + " xmlns:n=\"" + o.getNamespace() + "\">" : "");
		for (int i = 0; i < o.getPropertyCount(); i++) {
			Object v = o.getProperty(i);
			sb.append('<').append(o.getPropertyName(i)).append('>');
			if (v instanceof SoapObject) {
				write(sb, (SoapObject) v, false);
			} else if (v != null) {
				sb.append(v.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
			sb.append("</").append(o.getPropertyName(i)).append('>');
		}
		sb.append(top ? "</n:" + o.getName() + ">" : "");
	}

	private static Element child(Element e) {
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	/** An element with element children becomes a SoapObject; a leaf's text becomes a String property. */
	private static SoapObject read(Element e) {
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element c = (Element) n;
				o.addProperty(c.getLocalName(), child(c) == null ? c.getTextContent() : read(c));
			}
		}
		return o;
	}
}
