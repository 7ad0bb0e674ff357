// Replacement for ksoap2's SoapObject (ksoap2 is not served): a named SOAP element and its properties.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	public boolean hasProperty(String name) {
		return properties.containsKey(name);
	}

	@Override
	public String toString() {
		return "{" + namespace + "}" + name + properties;
	}
}
