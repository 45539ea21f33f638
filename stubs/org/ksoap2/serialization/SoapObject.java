/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject (not served on Maven Central).
 * Minimal copy written by the elementlib part so ServerDataManager compiles; the stubs part's
 * version replaces it. Members: the ones the app's screens and ServerDataManager call.
 */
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

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String propertyName, Object value) {
		names.add(propertyName);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public Object getProperty(String propertyName) {
		int i = names.indexOf(propertyName);
		if (i < 0) {
			throw new RuntimeException("illegal property: " + propertyName);
		}
		return values.get(i);
	}

	public boolean hasProperty(String propertyName) {
		return names.contains(propertyName);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name == null ? "" : name).append('{');
		for (int i = 0; i < values.size(); i++) {
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
