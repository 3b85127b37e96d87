/*
 * Stand-in for the ksoap2 library, which no registry reachable here serves; written for this
 * project. It has only what JKRemoteEngine uses: SOAP 1.1 over HttpURLConnection.
 */
package org.ksoap2;

/**
 * The SOAP version constant and the envelope namespaces.
 */
public class SoapEnvelope {
	/** SOAP 1.1, the only version this stand-in writes. */
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
