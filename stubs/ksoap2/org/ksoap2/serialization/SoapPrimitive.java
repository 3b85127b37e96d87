/*
 * Stand-in for the ksoap2 library, which no registry reachable here serves; written for this
 * project. It has only what JKRemoteEngine uses: SOAP 1.1 over HttpURLConnection.
 */
package org.ksoap2.serialization;

/**
 * An element of the answer that holds text only; toString gives the text.
 */
public class SoapPrimitive {
	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
