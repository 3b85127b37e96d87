/*
 * Stand-in for the ksoap2 library, which no registry reachable here serves; written for this
 * project. It has only what JKRemoteEngine uses: SOAP 1.1 over HttpURLConnection.
 */
package org.ksoap2.serialization;

/**
 * An element of the answer that holds text only; toString gives the text.
 */
public class SoapPrimitive {
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
