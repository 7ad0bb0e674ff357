// Replacement for ksoap2's SoapObject (ksoap2 is not served): a named SOAP element and its properties, in order (a name may repeat).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public boolean hasProperty(String name) {
		return names.contains(name);
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/** The first property of that name. */
	public Object getProperty(String name) {
		int i = names.indexOf(name);
		if (i < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(i);
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	/** The first property of that name as text, "" when there is none. */
	public String getPropertySafelyAsString(String name) {
		return hasProperty(name) ? String.valueOf(getProperty(name)) : "";
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{" + namespace + "}" + name + "{");
		for (int i = 0; i < names.size(); i++) {
			sb.append(i == 0 ? "" : "; ").append(names.get(i)).append('=').append(values.get(i));
		}
		return sb.append('}').toString();
	}
}
